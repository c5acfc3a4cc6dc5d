/*
 * Sets the avatar dialog event on click, either through singleClickAction wrapping a new
 * AvatarDialogClick or by writing the state directly, as the singleClick flag decides.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

// Avatar click router.
class AvatarDialogClickOrSingle(private val singleClick: Boolean, private val dialogEvent: KimiMutableState<SettingDialogEvent>) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { AvatarDialogClick(dialogEvent)() }
        } else {
            dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    }
}
