/*
 * Wraps the intellij-markdown AST in a tree where each node keeps the source text its AST node
 * covers, a parent link and whether it lies on the last-child path from the root. The companion
 * extensions build the whole tree in one recursive pass over the parsed string, and the instance
 * methods search downward by element type or walk parent links upward.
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
    val node: ASTNode,
    val parent: MarkdownTreeNode? = null,
    val isLastChild: Boolean = false
) {
    /**
     * Assigned only by toMarkdownTreeNode, so a node made directly with the constructor has no
     * children.
     */
    private var _children: List<MarkdownTreeNode> = emptyList()

    val children: List<MarkdownTreeNode> get() = _children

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

    /**
     * Equality looks only at content, so two nodes with the same text compare equal regardless of
     * element type, parent or position.
     */
    override fun equals(other: Any?): Boolean {
        return other is MarkdownTreeNode &&
                other.content == content
    }

    fun rootNode(): MarkdownTreeNode {
        var node = this
        while (true) {
            val parent = node.parent
            if (parent == null) {
                break
            } else {
                node = parent
            }
        }
        return node
    }

    companion object {
        fun MarkdownParser.buildMarkdownTreeNode(text: String, flavor: String): MarkdownTreeNode {
            return this.buildMarkdownTreeFromString(text, flavor).toMarkdownTreeNode(text)
        }

        fun ASTNode.toMarkdownTreeNode(
            text: String,
            parent: MarkdownTreeNode? = null,
            isLastChild: Boolean = true
        ): MarkdownTreeNode {
            // getTextInNode slices text by this AST node's offsets, so text must be the exact
            // string that was parsed.
            val node = MarkdownTreeNode(getTextInNode(text).toString(), this, parent, isLastChild)
            node._children = children.mapIndexed { index, astNode ->
                astNode.toMarkdownTreeNode(
                    text,
                    node,
                    isLastChild && index == this.children.size - 1
                )
            }
            return node
        }
    }

    fun findChildrenOfTypeRecursive(type: IElementType): List<MarkdownTreeNode> {
        val result = mutableListOf<MarkdownTreeNode>()
        val stack = ArrayDeque<MarkdownTreeNode>()

        stack.add(this)
        while (stack.isNotEmpty()) {
            val current = stack.removeLast()
            // A matching node is collected without descending into it, so matches nested inside
            // another match are not returned; if this node itself matches, the result is just this
            // node.
            if (current.node.type == type) {
                result.add(current)
            } else {
                // 逆序入栈以保证左到右遍历
                current.children.reversed().forEach { child ->
                    stack.add(child)
                }
            }
        }

        return result
    }

    fun accept(visitor: Visitor) {
        visitor.visitNode(this)
    }

    fun inListNode(): Boolean {
        var node = this as MarkdownTreeNode?
        while (node != null) {
            if (node.node.type == MarkdownElementTypes.LIST_ITEM) return true
            node = node.parent
        }
        return false
    }
}
