package com.garnolio.kimichat.image.preview

/**
 * Returning null gives all items one shared content type.
 */
class IndexedItemTypeFunction<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is only read; every item has the same (null) content type.
        items[index]
        return null
    }
}
