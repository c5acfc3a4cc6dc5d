/*
 * Clears Compose focus when invoked, going through singleClickAction if singleClick is true and
 * calling clearFocus directly otherwise.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.ui.singleClickAction

class AccountAndSafetyClickAction(private val singleClick: Boolean, private val focusManager: FocusManager) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            focusManager.clearFocus()
        } else {
            focusManager.clearFocus()
        }
    }
}
