/*
 * Maps every index to a null content type, throwing for indexes outside items.
 */
package com.garnolio.kimichat.chat.ui.block

class ElemeMenuImageContentType(private val items: List<Any>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
