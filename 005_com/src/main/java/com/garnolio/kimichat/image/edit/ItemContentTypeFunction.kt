/*
 * Gives every valid index a null content type.
 */
package com.garnolio.kimichat.image.edit

class ItemContentTypeFunction(
    private val items: List<Int>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
