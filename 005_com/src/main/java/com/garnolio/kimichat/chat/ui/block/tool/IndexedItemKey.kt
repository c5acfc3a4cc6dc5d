/*
 * Adapts a key function to take only an index by supplying the list item at that index.
 */
package com.garnolio.kimichat.chat.ui.block.tool

class IndexedItemKey(
    private val key: (index: Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
