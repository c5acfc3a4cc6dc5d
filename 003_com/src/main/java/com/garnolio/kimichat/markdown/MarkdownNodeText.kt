package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.common.AppEnv
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

// Node-text helpers of the markdown package, used by the code renderer (MarkdownCode.kt). The
// markdown/Markdown.kt now in main has no copy of them; these follow the other version of that
// file (src/pending), which declared them at its end.

/**
 * Method to return the node's text, but removing BLOCK_QUOTE symbols ("> ")
 *
 * @property content [String]
 * @return [CharSequence]
 */
fun ASTNode.leafText(content: String): CharSequence {
    // Block quote markers yield an empty string, so the "> " prefix never appears in rendered
    // text.
    if (type == MarkdownTokenTypes.BLOCK_QUOTE) return ""
    // Every node type except BLOCK_QUOTE goes through the offset check in safeGetTextInNode. With
    // offsets that don't fit content, a debug build throws, and any other build gets an empty
    // string.
    return safeGetTextInNode(content)
}

/**
 * Safe version of getTextInNode that validates offsets before calling it
 *
 * @property content [String]
 * @return [CharSequence]
 */
fun ASTNode.safeGetTextInNode(content: String): CharSequence {
    // Validate offsets before calling getTextInNode
    return if (startOffset >= 0 && startOffset <= endOffset && endOffset <= content.length) {
        // Offsets are checked first because getTextInNode slices content directly and would throw
        // when the node and content do not match.
        getTextInNode(content)
    } else {
        // If offsets are invalid, check if we're in debug mode
        if (AppEnv.isDebug()) {
            // In debug mode, throw an exception for better debugging
            throw IllegalArgumentException("Invalid node offsets: startOffset=$startOffset, endOffset=$endOffset, text length=${content.length}, text=$content")
        } else {
            // Otherwise return an empty string to avoid breaking the flow
            ""
        }
    }
}
