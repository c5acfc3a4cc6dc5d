/*
 * Bundles the source text, one tree node, the typography and the visitor that a markdown component
 * needs to render that node.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import org.intellij.markdown.ast.ASTNode

@Stable
data class MarkdownComponentModel(
  val content: String,
  val node: ASTNode,
  val typography: MarkdownTypography,
  val visitor: MarkdownVisitor,
)
