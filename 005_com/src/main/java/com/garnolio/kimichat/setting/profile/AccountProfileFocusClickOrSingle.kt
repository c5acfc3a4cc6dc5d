/*
 * Clears focus on click, either wrapped in singleClickAction or directly, as chosen by the
 * singleClick flag fixed at construction.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

class AccountProfileFocusClickOrSingle(private val singleClick: Boolean, private val focusManager: FocusManager) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Each invocation builds a new AccountProfileFocusClick inside the wrapper.
            singleClickAction { AccountProfileFocusClick(focusManager)() }
        } else {
            focusManager.safeClearFocus()
        }
    }
}
