/*
 * Parses the preview's code text as Markdown and writes the resulting tree into the shared state
 * that copyOkcMarkdown reads. Each call replaces the tree stored by any earlier call.
 */
package com.garnolio.kimichat.preview.output

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.chat.preview.output.OutputPreviewViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.utils.standardizeMarkdown2

import org.intellij.markdown.parser.MarkdownParser

internal suspend fun parseOkcMarkdown(
    model: OutputPreviewViewModel.OutputPreviewModel,
    parser: MarkdownParser,
    viewModel: OutputPreviewViewModel,
    markdownComponentModel: KimiMutableState<MarkdownTreeNode?>,
) {
    var markdownTree by markdownComponentModel
    Log.d("OutputPreview") { "正在解析Markdown内容" }
    // The flag is true while isDone is false, so standardization is told the output is still
    // incomplete.
    val markdownContent = model.codeResult.code.standardizeMarkdown2(!model.isDone)
    markdownTree = with(MarkdownTreeNode) {
        // The second argument is built from the session id and file name; for example, session s1
        // with file a.md gives artifact_code::s1::a.md.
        parser.buildMarkdownTreeNode(
            markdownContent,
            "artifact_code::${viewModel.route.chatSessionId}::${viewModel.route.okcOutputViewFileName}",
        )
    }
}
