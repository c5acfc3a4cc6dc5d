/*
 * A minimal ASTNode with a chosen type and parent, zero start and end offsets, and no children. It
 * is open so subclasses can override its members.
 */
package com.garnolio.kimichat.markdown.utils

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

open class StubASTNode(
    override val type: IElementType = MarkdownTokenTypes.TEXT,
    override val parent: ASTNode? = null
) : ASTNode {
    override val startOffset: Int
        get() = 0
    override val endOffset: Int
        get() = 0
    override val children: List<ASTNode>
        get() = EMPTY_CHILDREN

    /**
     * The companion is itself a default instance: a TEXT node with no parent. Every instance
     * returns the same shared empty children list.
     */
    companion object : StubASTNode() {
        private val EMPTY_CHILDREN: ArrayList<ASTNode> = ArrayList<ASTNode>(0)
    }

}
