/*
 * Supplies a null content type for every index of items.
 */
package com.garnolio.kimichat.ui.components

internal class ItemsIndexedContentType(private val items: List<Any?>) : Function1<Int,Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
