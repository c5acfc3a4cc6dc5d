/*
 * Clears focus on click. When singleClick is set, it routes a ClearFocusAction through
 * singleClickAction; otherwise it clears focus directly.
 */
package com.garnolio.kimichat.setting

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickOrFocusAction(
    private val singleClick: Boolean,
    private val manager: FocusManager
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ClearFocusAction(manager))
        } else {
            manager.clearFocus(true)
        }
    }
}
