/*
 * Returns a handler that clears input focus, then marks the IP avatar as clicked on the model.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.androidClearFocus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.safeClearFocus

internal fun ChatTabFocusClearAction(
    focusManager: FocusManager,
    model: ChatModel
): () -> Unit = {
    if (isAndroid()) {
        // On Android, focus is cleared through androidClearFocus; on other platforms, the passed
        // FocusManager's safeClearFocus is used.
        androidClearFocus()
    } else {
        focusManager.safeClearFocus()
    }
    model.ipAvatarState = IpAvatarState.clicked
}
