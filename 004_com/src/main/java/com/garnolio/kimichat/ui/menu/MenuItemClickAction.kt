package com.garnolio.kimichat.ui.menu

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler of a menu row (NoRippleClickableModifier): closes the popup, then runs the item's
 * action, debounced through singleClickAction when singleClick is set. Disabled items do nothing.
 */
internal class MenuItemClickAction(
    private val singleClick: Boolean,
    private val popup: MutableState<*>,
    private val menuItem: KimiMenuItem,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    private fun fire() {
        // This check comes before the popup is closed, so tapping a disabled row leaves the menu
        // open.
        if (menuItem.disable) return
        // The popup state is the Boolean visibility of the menu (see KimiPopupMenu); it is closed
        // first so an action that opens another popup or navigates away does not fight with it.
        (popup as? MutableState<Boolean>)?.let { if (it.value == true) it.value = false }
        menuItem.onClick()
    }

    override fun invoke() {
        // With singleClick, the whole step, closing the popup included, goes through
        // singleClickAction.
        if (singleClick) {
            singleClickAction { fire() }
        } else {
            fire()
        }
    }
}
