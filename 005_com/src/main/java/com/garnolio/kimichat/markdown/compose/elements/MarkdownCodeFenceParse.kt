/*
 * Parses a Markdown code-fence tree node through KimiCodeUtils and writes the result into a
 * Compose state, so readers of that state recompose.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeUtils

internal fun parseCodeFence(node: MarkdownTreeNode, codeParseResult: MutableState<CodeParseResult>) {
    codeParseResult.value = KimiCodeUtils.parseFromMarkdownNode(node)
}
