/*
 * Builds a lazy-list key by passing the index and items[index] to key.
 */
package com.garnolio.kimichat.ui.components

private class IndexedItemKey(private val key: ((index: Int, item: Any?) -> Any), private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])

}
