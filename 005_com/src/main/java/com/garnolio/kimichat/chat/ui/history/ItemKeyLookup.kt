/*
 * Maps a list index to a key by passing the index and the item at that index to key.
 */
package com.garnolio.kimichat.chat.ui.history

private class ItemKeyLookup(
    private val key: ((index: Int, item: Any?) -> Any),
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
