/*
 * Function object that clears focus on invoke, either directly or inside the block given to
 * singleClickAction, as the singleClick flag selects.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.ui.singleClickAction

class AccountProfilePageInternalClickAction(private val singleClick: Boolean, private val focusManager: FocusManager) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                focusManager.clearFocus()
            }
        } else {
            focusManager.clearFocus()
        }
    }
}
