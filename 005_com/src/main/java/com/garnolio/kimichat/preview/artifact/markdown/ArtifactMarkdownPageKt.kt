/*
 * Helpers for an artifact's markdown preview that scroll a lazy list to its end, parse the
 * artifact code into a markdown tree kept in shared state, and copy that tree as plain text.
 * updateMarkdownTree writes the state that copyMarkdownToClipboard reads, so copying does nothing
 * until a parse has stored a tree.
 */
package com.garnolio.kimichat.preview.artifact.markdown

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.utils.standardizeMarkdown2
import kotlinx.coroutines.delay
import org.intellij.markdown.parser.MarkdownParser

internal suspend fun scrollToBottom(listState: LazyListState) {
    val itemCount = listState.layoutInfo.totalItemsCount
    // An empty list has no last index, so this avoids scrolling to index -1.
    if (itemCount <= 0) return
    listState.animateScrollToItem(itemCount - 1, 0)
    // Let the layout settle, then nudge past whatever is left of the last item
    delay(100)
    // The extra 10px is applied only while content remains below, such as when the last item is
    // taller than the viewport.
    if (listState.canScrollForward) {
        listState.scrollBy(10f)
    }
}

internal fun updateMarkdownTree(
    model: ArtifactPreviewViewModel.ArtifactPreviewModel,
    parser: MarkdownParser,
    markdownComponentModel: KimiMutableState<MarkdownTreeNode?>
) {
    var markdownTree by markdownComponentModel
    Log.d("ArtifactPreviewViewModel") {
        "正在解析Markdown内容"
    }
    val content = model.codeResult.code.standardizeMarkdown2(!model.isDone)
    markdownTree = with(MarkdownTreeNode) {
        // The key string joins the message id and artifact id, tying the tree to this message's
        // artifact.
        parser.buildMarkdownTreeNode(
            content,
            "artifact_code::${model.messageItem.data.id}::${model.artifact.artifactId}"
        )
    }
}

internal fun copyMarkdownToClipboard(
    messageItem: MessageItem,
    markdownComponentModel: KimiMutableState<MarkdownTreeNode?>
) {
    val markdownTree by markdownComponentModel
    // A null tree means nothing has been parsed yet, so the clipboard is left unchanged.
    if (markdownTree == null) {
        return
    }
    val plainText = CopyMarkdown.getMarkdownPlainTextSync(
        markdownTree!!,
        messageItem
    )
    copyToClipboard(plainText)
}
