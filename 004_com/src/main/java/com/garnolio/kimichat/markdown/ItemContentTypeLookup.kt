/*
 * Turns a per-node content-type function into an index-based one by applying contentType to
 * items[index]. An index outside items throws.
 */
package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode

class ItemContentTypeLookup(
    private val contentType: (MarkdownTreeNode) -> Any?,
    private val items: List<MarkdownTreeNode>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
