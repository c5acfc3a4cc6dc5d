/*
 * A click handler for popup menu items that closes the popup and runs the item's action.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

class HorizontalPopupItemClick(
    private val singleClick: Boolean,
    private val popup: MutableState<Boolean>,
    private val menuItem: KimiMenuItem,
) : () -> Unit {
    override fun invoke() {
        // With singleClick set, the same close-then-run steps go through
        // HorizontalPopupDismissClick inside singleClickAction. Otherwise they run directly on
        // every click.
        if (singleClick) {
            singleClickAction {
                HorizontalPopupDismissClick(popup, menuItem).invoke()
            }
        } else {
            popup.value = false
            menuItem.onClick()
        }
    }
}
