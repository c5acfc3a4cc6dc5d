/*
 * Invoking this function object sets the dialog state it was given to EVENT_PROFILE_AVATAR; that
 * assignment is its only effect.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

class AccountProfileAvatarNestedClickAction(
    private val singleClick: Boolean,
    private val dialogEventState: MutableState<SettingDialogEvent>
) : () -> Unit {
    override fun invoke() {
        // singleClick picks the path: true routes the assignment through singleClickAction, false
        // assigns at once.
        if (singleClick) {
            singleClickAction {
                dialogEventState.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
            }
        } else {
            dialogEventState.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    }
}
