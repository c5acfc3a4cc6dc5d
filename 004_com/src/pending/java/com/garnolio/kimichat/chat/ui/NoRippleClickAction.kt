package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.androidClearFocus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler that clears focus and marks the avatar clicked; with singleClick the work goes
 * through singleClickAction.
 */
private class NoRippleClickAction(
    private val singleClick: Boolean,
    private val focusManager: FocusManager,
    private val model: ChatModel
) : () -> Unit {

    private fun clearFocusAndSetClicked() {
        // On Android focus is cleared without the given FocusManager.
        if (isAndroid()) {
            androidClearFocus()
        } else {
            safeClearFocus(focusManager)
        }
        model.ipAvatarState = IpAvatarState.clicked
    }

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                clearFocusAndSetClicked()
            }
        } else {
            clearFocusAndSetClicked()
        }
    }
}
