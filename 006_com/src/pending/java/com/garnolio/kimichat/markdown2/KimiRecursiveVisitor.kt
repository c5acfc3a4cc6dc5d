/*
 * Provides a default depth-first walk that draws nothing itself. It descends only into composite
 * nodes, so leaf nodes end the recursion.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.CompositeASTNode

open class KimiRecursiveVisitor : IVisitor {

  @Composable
  override fun visitNode(node: ASTNode) {
    if (node is CompositeASTNode) {
      for (child in node.children) {
         visitNode(child)
      }
    }
  }
}
