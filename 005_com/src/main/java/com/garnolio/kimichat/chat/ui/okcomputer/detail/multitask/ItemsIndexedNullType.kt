package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

/**
 * Content type lookup that always answers null, so every item shares one type.
 */
class ItemsIndexedNullType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Still indexes items, so an out-of-range index throws instead of returning null.
        items[p1]
        return null
    }
}
