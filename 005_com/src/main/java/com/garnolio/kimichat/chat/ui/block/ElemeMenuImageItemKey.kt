/*
 * Adapts a key function taking index and item into a lookup by index over items.
 */
package com.garnolio.kimichat.chat.ui.block

class ElemeMenuImageItemKey(private val key: ((index: Int, item: Any) -> Any), private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
