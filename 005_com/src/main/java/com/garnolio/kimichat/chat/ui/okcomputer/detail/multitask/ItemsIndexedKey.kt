/*
 * Adapts an index-and-item key function to take just an index, looking up items[index].
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

class ItemsIndexedKey(private val key: (Int, Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
