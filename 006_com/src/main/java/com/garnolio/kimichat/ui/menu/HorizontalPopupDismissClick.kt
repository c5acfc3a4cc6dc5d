/*
 * A click handler that closes a popup by clearing its shared visible flag, then runs the menu
 * item's action.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.runtime.MutableState

class HorizontalPopupDismissClick(
    private val popup: MutableState<Boolean>,
    private val menuItem: KimiMenuItem,
) : () -> Unit {
    override fun invoke() {
        popup.value = false
        menuItem.onClick()
    }
}
