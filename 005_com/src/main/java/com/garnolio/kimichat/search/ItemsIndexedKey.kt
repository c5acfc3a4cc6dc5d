/*
 * Adapts a key function that takes an index and its item into one that takes only the index.
 */
package com.garnolio.kimichat.search

class ItemsIndexedKey(
    private val key: (index: Int, value: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
