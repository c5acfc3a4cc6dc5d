/*
 * Builds a click handler that sets a shared nullable SettingDialogEvent state to
 * EVENT_PROFILE_AVATAR. The state is written only when the returned handler runs, not when it is
 * built.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.ui.singleClickAction

fun avatarClick(
    singleClick: Boolean,
    dialogEventDelegate: KimiMutableState<SettingDialogEvent?>
): () -> Unit = {
    // Writes go through the delegated state
    var dialogEvent by dialogEventDelegate
    if (singleClick) {
        // Only this branch wraps the write in singleClickAction. The other branch sets the event
        // directly on every call.
        singleClickAction {
            dialogEvent = SettingDialogEvent.EVENT_PROFILE_AVATAR
        }
    } else {
        dialogEvent = SettingDialogEvent.EVENT_PROFILE_AVATAR
    }
}
