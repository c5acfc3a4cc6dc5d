/*
 * Gives null for every index; reading items[index] first throws if out of range.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

class ItemsIndexedNullType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
