/*
 * Walks the tree depth-first, descending into children only when the wrapped parser node is
 * composite.
 */
package com.garnolio.kimichat.markdown.compose

import org.intellij.markdown.ast.CompositeASTNode

open class RecursiveVisitor : Visitor {

    override fun visitNode(node: MarkdownTreeNode) {

        if (node.node is CompositeASTNode) {
            for (child in node.children) {
                visitNode(child)
            }
        }
    }
}
