/*
 * Renders a parsed markdown tree in Compose by handing each AST node to a composable registered
 * for its element type, and otherwise deferring to KimiRecursiveVisitor's visitNode. Each visit
 * reads the current typography from a composition local, builds a MarkdownComponentModel for the
 * node and logs the node type.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.compose.localMarkdownTypography
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

class MarkdownVisitor(
    private val markdownText: String,
    private val elementsMap: Map<IElementType, @Composable (text: String, node: ASTNode) -> Unit>
) : KimiRecursiveVisitor() {

    @Composable
    override fun visitNode(node: ASTNode) {
        val markdownTypography = localMarkdownTypography.current

        MarkdownComponentModel(
            content = markdownText,
            node = node,
            typography = markdownTypography,
            visitor = this@MarkdownVisitor,
        ).apply {
            Log.e("MarkdownVisitor") { "visitNode ${node.type}" }
        }
        // The renderer registered for the node's type draws it; without one its children are visited.
        elementsMap[node.type]?.invoke(markdownText, node) ?: super.visitNode(node)
    }


    companion object {
        fun leafText(text: String, node: ASTNode): CharSequence {
            // Block quote markers contribute no text of their own
            if (node.type == MarkdownTokenTypes.BLOCK_QUOTE) return ""

            // Offsets index into text, so text must be the source the tree was parsed from.
            return node.getTextInNode(text)
        }
    }
}
