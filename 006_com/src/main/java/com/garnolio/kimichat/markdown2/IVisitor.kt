/*
 * Defines a composable callback that renders or walks one parsed markdown tree node.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import org.intellij.markdown.ast.ASTNode

interface IVisitor {

  @Composable
  fun visitNode(node: ASTNode)
}
