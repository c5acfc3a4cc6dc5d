package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.androidClearFocus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler that clears focus and marks the avatar clicked; with singleClick the work goes
 * through singleClickAction. Built from a keyboard controller instead of a FocusManager
 * (NoRippleClickableFactory), it hides the keyboard and the more-actions panel instead.
 */
internal class NoRippleClickAction(
    private val singleClick: Boolean,
    private val focusManager: FocusManager?,
    private val model: ChatModel,
    private val keyboardController: SoftwareKeyboardController? = null,
) : () -> Unit {

    constructor(
        singleClick: Boolean,
        model: ChatModel,
        keyboardController: SoftwareKeyboardController?,
    ) : this(singleClick, null, model, keyboardController)

    private fun clearFocusAndSetClicked() {
        // On Android focus is cleared without the given FocusManager.
        if (isAndroid()) {
            androidClearFocus()
        } else {
            focusManager?.safeClearFocus()
        }
        if (keyboardController != null) {
            keyboardController.hide()
            model.hideMoreActionsPanel()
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
