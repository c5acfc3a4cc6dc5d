/*
 * Builds a click handler that clears focus, sets showMoreActions to false and marks the avatar
 * state as clicked, running these steps inside singleClickAction when singleClickEnabled is true.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

fun chatTabClearFocusClick(
    singleClickEnabled: Boolean,
    focusManager: FocusManager,
    model: ChatModel,
): () -> Unit = {
    if (singleClickEnabled) {
        singleClickAction {
            focusManager.safeClearFocus()
            model.showMoreActions = false
            model.ipAvatarState = IpAvatarState.clicked
        }
    } else {
        // These are the same three steps, in the same order, as the wrapped branch, so edit both
        // branches together to keep the two paths alike.
        focusManager.safeClearFocus()
        model.showMoreActions = false
        model.ipAvatarState = IpAvatarState.clicked
    }
}
