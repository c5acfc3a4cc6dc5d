/*
 * Wraps the focus-clearing avatar click in singleClickAction when singleClick is set; otherwise it
 * runs the same steps inline.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.androidClearFocus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

internal fun ChatTabFocusClearSingleAction(
    singleClick: Boolean,
    focusManager: FocusManager,
    model: ChatModel
): () -> Unit = {
    if (singleClick) {
        singleClickAction { ChatTabFocusClearAction(focusManager, model)() }
    } else {
        // This inline copy of ChatTabFocusClearAction clears focus in a platform-specific way and
        // then sets ipAvatarState to clicked, so a change to either one must be mirrored in the
        // other.
        if (isAndroid()) {
            androidClearFocus()
        } else {
            focusManager.safeClearFocus()
        }
        model.ipAvatarState = IpAvatarState.clicked
    }
}
