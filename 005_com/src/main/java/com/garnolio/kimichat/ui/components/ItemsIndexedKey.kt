/*
 * Turns an (index, item) key function into an index-only one by looking the item up in items.
 */
package com.garnolio.kimichat.ui.components

internal class ItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int,Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(
            index,
            items[index]
        )
    }
}
