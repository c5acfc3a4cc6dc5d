/*
 * Maps an index to a content type; it reads items[index] and always returns null.
 */
package com.garnolio.kimichat.ui.components

private class IndexedItemContentType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
