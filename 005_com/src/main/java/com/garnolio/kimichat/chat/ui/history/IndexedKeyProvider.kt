/*
 * Builds a list key by passing an index and its item to key.
 */
package com.garnolio.kimichat.chat.ui.history

private class IndexedKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
