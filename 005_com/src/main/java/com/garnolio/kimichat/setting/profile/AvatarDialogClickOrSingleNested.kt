/*
 * Works like AvatarDialogClickOrSingle but wraps AvatarDialogClickNested: with singleClick set,
 * the write goes through singleClickAction; otherwise EVENT_PROFILE_AVATAR is written to the
 * dialog state at once.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

// Nested avatar click router.
class AvatarDialogClickOrSingleNested(private val singleClick: Boolean, private val dialogEvent: KimiMutableState<SettingDialogEvent>) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { AvatarDialogClickNested(dialogEvent)() }
        } else {
            dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    }
}
