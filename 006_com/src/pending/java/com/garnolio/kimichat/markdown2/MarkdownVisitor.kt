/*
 * Renders a parsed markdown tree by looking up a composable renderer for each node's type. Node
 * types with no renderer fall back to the recursive base walk.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.markdown2.compose.localMarkdownTypography
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

/**
 * Each renderer receives the whole markdown text plus the node, so it must cut out its own slice
 * by the node's offsets.
 */
class MarkdownVisitor(
  private val markdownText: String,
  private val elementsMap: Map<IElementType, @Composable (text: String, node: ASTNode) -> Unit>,
) : KimiRecursiveVisitor() {

  /**
   * The base class calls visitNode for each child, which dispatches back to this override, so the
   * renderer lookup applies at every depth.
   */
  @Composable
  override fun visitNode(node: ASTNode) {
    MarkdownComponentModel(
      content = markdownText,
      node = node,
      typography = localMarkdownTypography.current,
      visitor = this
    )
    // The renderer registered for the node's type draws it; without one its children are visited.
    elementsMap[node.type]?.invoke(markdownText, node) ?: super.visitNode(node)
  }

  companion object {

    /**
     * 获取文本
     */
    fun leafText(text: String, node: ASTNode): CharSequence {
      // Block quote nodes yield an empty string. Every other node yields the source text between
      // its start and end offsets.
      return when (node.type) {

        MarkdownTokenTypes.BLOCK_QUOTE -> {
          ""
        }
        else -> {
          node.getTextInNode(text)
        }
      }
    }
  }
}
