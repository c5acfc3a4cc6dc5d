/*
 * Maps a list position to a key computed from that index and its item.
 */
package com.garnolio.kimichat.chat.ui.block

private class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
