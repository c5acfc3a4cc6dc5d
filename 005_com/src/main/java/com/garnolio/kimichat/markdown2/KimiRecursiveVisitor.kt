/*
 * Walks a markdown syntax tree depth-first, visiting composite nodes' children in order and
 * ignoring leaf nodes.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.CompositeASTNode

open class KimiRecursiveVisitor : IVisitor {


    @Composable
    override fun visitNode(node: ASTNode) {
        if (node is CompositeASTNode) {
            node.children.forEach {
                // This call is virtual, so a subclass that overrides visitNode handles each child
                // itself.
                visitNode(it)
            }
        }
    }

}
