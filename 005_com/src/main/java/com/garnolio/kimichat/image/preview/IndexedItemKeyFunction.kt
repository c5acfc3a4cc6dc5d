/*
 * Adapts an (index, item) key function to an index-only lookup over items.
 */
package com.garnolio.kimichat.image.preview

class IndexedItemKeyFunction<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
