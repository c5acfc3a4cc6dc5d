/*
 * Wraps an item so that calling this object runs the item's onClick.
 */
package com.garnolio.kimichat.setting

internal class ItemClickAction(private val item: Item) : () -> Unit {

    override fun invoke() {
        item.onClick()
    }
}
