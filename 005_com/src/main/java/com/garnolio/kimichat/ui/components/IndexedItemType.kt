/*
 * Maps an index to a content type, and the result is always null.
 */
package com.garnolio.kimichat.ui.components

class IndexedItemType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
