/*
 * Gives every index a null content type; items[index] still throws when the index is out of range.
 */
package com.garnolio.kimichat.search

class ItemsIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
