/*
 * Function object whose invoke writes EVENT_PROFILE_AVATAR into a caller-owned MutableState, which
 * Compose readers of that state then observe.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

class AccountProfileAvatarClickAction(private val singleClick: Boolean, private val dialogEventState: MutableState<SettingDialogEvent>) :
    () -> Unit {
    override fun invoke() {
        // If singleClick is true, the write runs as a block passed to singleClickAction.
        if (singleClick) {
            singleClickAction {
                dialogEventState.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
            }
        } else {
            dialogEventState.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    }
}
