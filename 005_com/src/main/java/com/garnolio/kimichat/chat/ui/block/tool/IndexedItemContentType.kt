/*
 * Adapts a list into an index-to-value function; each lookup reads the element and yields null.
 */
package com.garnolio.kimichat.chat.ui.block.tool

class IndexedItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
