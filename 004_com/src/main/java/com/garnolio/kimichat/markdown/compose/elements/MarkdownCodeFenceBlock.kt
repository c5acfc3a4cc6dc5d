package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeUtils

/**
 * A fenced code block (```lang ... ```), parsed by KimiCodeUtils: the language from the fence line,
 * the code lines without the markers of an enclosing quote or list. While the closing fence has not
 * arrived (streaming), the block counts as incomplete, which the header uses to hold back preview
 * actions.
 */
@Composable
fun MarkdownCodeFence(modifier: Modifier, node: MarkdownTreeNode) {
    // Keyed on the node's text, so a streaming fence is parsed again only when new text arrives.
    val parsed = remember(node.content) { KimiCodeUtils.parseFromMarkdownNode(node) }
    // The final newline is dropped so the block doesn't end with an empty line.
    MarkdownCodeContainer(modifier, parsed.language, parsed.code.removeSuffix("\n"), parsed.codeComplete)
}

/**
 * An indented code block: its lines with the common indentation removed, shown without a language.
 */
@Composable
fun MarkdownCodeBlock(modifier: Modifier, node: MarkdownTreeNode) {
    // Child offsets index the whole document, so the code is cut from the root node's text.
    val text = node.rootNode().content
    val code = remember(node.content) {
        val children = node.node.children
        // A block without children gives empty code rather than an out-of-range substring.
        if (children.isEmpty()) {
            ""
        } else {
            // replaceIndent removes the common indent: lines "    a" and "      b" become "a" and
            // "  b".
            text.substring(children.first().startOffset, children.last().endOffset).replaceIndent("")
        }
    }
    // An indented block has no closing fence, so it always counts as complete.
    MarkdownCodeContainer(modifier, "", code, true)
}

/**
 * Draws the block with the program's code renderer (MarkdownCode): its header's copy and expand
 * actions (the expand opens the code preview page, MainPages.CodePreviewData), and the Mermaid, SVG
 * and Markmap views once the code is complete. The renderer keeps its own top padding.
 */
@Composable
private fun MarkdownCodeContainer(modifier: Modifier, language: String, code: String, complete: Boolean) {
    Box(modifier.fillMaxWidth()) {
        MarkdownCode(code = code, codeLanguage = language, codeContentComplete = complete)
    }
}
