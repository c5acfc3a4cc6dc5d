/*
 * Turns a per-node key function into an index-based one by reading items[index] and applying key
 * to that node.
 */
package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode

class ItemKeyLookup(
    private val key: (MarkdownTreeNode) -> Any,
    private val items: List<MarkdownTreeNode>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
