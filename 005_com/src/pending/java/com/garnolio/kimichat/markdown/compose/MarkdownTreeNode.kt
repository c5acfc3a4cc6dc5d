/*
 * Wraps a parsed markdown AST in an immutable tree that pairs each parser node with the source
 * text it covers, its child list and a parent link. Trees come from converting the parser's AST
 * recursively. Nodes can then be searched by element type, walked upward to the root or passed to
 * a Visitor.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.markdown.buildMarkdownTreeFromString
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.parser.MarkdownParser

@Stable
data class MarkdownTreeNode(
    val content: String,
    val children: List<MarkdownTreeNode>,
    val node: ASTNode,
    val parent: MarkdownTreeNode? = null,
) {
    /**
     * A block-quote node yields empty text, so its raw source, including the quote markers, is
     * never returned.
     */
    fun leafText(): CharSequence {
        return if (node.type == MarkdownTokenTypes.BLOCK_QUOTE) {
            ""
        } else {
            content
        }
    }

    fun findChildOfType(type: IElementType): MarkdownTreeNode? {
        return children.firstOrNull { it.node.type == type }
    }

    override fun equals(other: Any?) = other is MarkdownTreeNode && other.content == content

    fun rootNode(): MarkdownTreeNode {
        var root: MarkdownTreeNode = this
        while (root.parent != null) {
            root = root.parent!!
        }
        return root
    }

    /**
     * An explicit stack gives a pre-order search. Children are pushed reversed so the leftmost
     * child is popped first. A matching node is collected but not searched further. If this node
     * itself matches, the result is just [this].
     */
    fun findChildrenOfTypeRecursive(type: IElementType): List<MarkdownTreeNode> {
        val result = ArrayList<MarkdownTreeNode>()
        val queue = ArrayDeque<MarkdownTreeNode>()
        queue.add(this)
        while (queue.isNotEmpty()) {
            val child = queue.removeLast()
            if (child.node.type == type) {
                result.add(child)
            } else {
                queue.addAll(child.children.asReversed())
            }
        }
        return result
    }

    fun accept(visitor: Visitor) {
        visitor.visitNode(this)
    }

    /**
     * This node also counts, so a LIST_ITEM itself returns true, as does any node below one.
     */
    fun inListNode(): Boolean {
        var currentNode: MarkdownTreeNode? = this
        while (currentNode != null) {
            if (currentNode.node.type == MarkdownElementTypes.LIST_ITEM) {
                return true
            }
            currentNode = currentNode.parent
        }
        return false
    }

    companion object {
        fun MarkdownParser.buildMarkdownTreeNode(content: String, type: String): MarkdownTreeNode {
            return buildMarkdownTreeFromString(content, type).toMarkdownTreeNode(content)
        }

        /**
         * Each node's content is its slice of the full source string, so the same content must be
         * passed unchanged down the recursion.
         */
        fun ASTNode.toMarkdownTreeNode(
            content: String,
            parent: MarkdownTreeNode? = null
        ): MarkdownTreeNode {
            var parentNode = MarkdownTreeNode(
                content = getTextInNode(content).toString(),
                children = listOf(),
                node = this,
                parent = parent
            )
            return parentNode.copy(children =
                children.map { child ->
                    child.toMarkdownTreeNode(content, parentNode)
                }
            )
        }
    }
}
