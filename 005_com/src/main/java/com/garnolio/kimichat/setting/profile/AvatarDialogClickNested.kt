/*
 * Same effect as AvatarDialogClick: each call writes EVENT_PROFILE_AVATAR into the given dialog
 * event state, replacing any earlier event.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent

// Nested click action: open profile avatar dialog.
class AvatarDialogClickNested(private val dialogEvent: KimiMutableState<SettingDialogEvent>) : () -> Unit {
    override fun invoke() {
        dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
    }
}
