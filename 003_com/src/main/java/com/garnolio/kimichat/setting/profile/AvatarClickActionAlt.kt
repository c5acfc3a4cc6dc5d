/*
 * Holds the same avatar click logic as a private function-typed value. Given a single-click flag
 * and the dialog-event state, it returns a handler that sets EVENT_PROFILE_AVATAR.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

private val avatarClickActionAlt: (Boolean, KimiMutableState<SettingDialogEvent?>) -> () -> Unit = { singleClick: Boolean, dialogEventDelegate ->
    {
        // The local is delegated to dialogEventDelegate and bound anew on each invocation, so the
        // assignments below update that shared state.
        var dialogEvent by dialogEventDelegate
        if (singleClick) {
            singleClickAction {
                dialogEvent = SettingDialogEvent.EVENT_PROFILE_AVATAR
            }
        } else {
            dialogEvent = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    }
}
