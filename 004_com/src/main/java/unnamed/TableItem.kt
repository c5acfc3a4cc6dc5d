/*
 * Pairs a markdown tree node with a header flag, which is false by default.
 */
package unnamed

import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode

data class TableItem(
    val node: MarkdownTreeNode,
    val header: Boolean = false
)
