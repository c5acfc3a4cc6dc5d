/*
 * Wraps a FocusManager as a no-argument callback that forcibly clears focus.
 */
package com.garnolio.kimichat.setting

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAction(private val manager: FocusManager) : () -> Unit {
    override fun invoke() {
        manager.clearFocus(true)
    }
}
