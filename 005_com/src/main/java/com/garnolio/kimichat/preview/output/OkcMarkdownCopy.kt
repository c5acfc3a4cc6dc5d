/*
 * Copies the plain-text form of the current Markdown tree to the clipboard, reading the tree
 * through the shared state delegate.
 */
package com.garnolio.kimichat.preview.output

import androidx.compose.runtime.getValue

import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.CopyMarkdown

internal suspend fun copyOkcMarkdown(markdownComponentModel: KimiMutableState<MarkdownTreeNode?>) {
    val markdownTree by markdownComponentModel
    // With no parsed tree yet, nothing is copied, and the later !! depends on this early return.
    markdownTree ?: return
    copyToClipboard(CopyMarkdown.getMarkdownPlainTextSync(markdownTree!!))
}
