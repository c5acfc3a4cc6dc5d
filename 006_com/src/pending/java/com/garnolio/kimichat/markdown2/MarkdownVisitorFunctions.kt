/*
 * Offers free-function entry points that hand a node, or each of its direct children in order, to
 * a visitor.
 */
@file:JvmName("MarkdownVisitorKt")

package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

@Composable
fun acceptChildren(node: ASTNode, visitor: IVisitor) {
  // Visits only direct children, in order; any deeper descent is left to the visitor.
  for (child in node.children) {
    accept(child, visitor)
  }
}


@Composable
fun accept(node: ASTNode, visitor: IVisitor) {
  visitor.visitNode(node)
}

/**
 * Cuts the node's span out of the model's full content.
 */
private fun getTextInNode(model: MarkdownComponentModel): CharSequence {
  return model.node.getTextInNode(model.content)
}
