/*
 * Writes EVENT_PROFILE_AVATAR into the dialog event state it is given on each call, so every
 * holder of that state sees the avatar event.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent

// Click action: open profile avatar dialog.
class AvatarDialogClick(private val dialogEvent: KimiMutableState<SettingDialogEvent>) : () -> Unit {
    override fun invoke() {
        dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
    }
}
