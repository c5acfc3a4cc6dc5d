/*
 * Runs the keyboard-and-panel dismissal either directly or through singleClickAction, depending on
 * singleClick.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickAction(
    private val singleClick: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val chatModel: ChatModel
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // The wrapped path reuses HideKeyboardAndPanelAction, so both branches do the same two
            // steps.
            singleClickAction { HideKeyboardAndPanelAction(keyboardController, chatModel).invoke() }
        } else {
            keyboardController?.hide()
            chatModel.hideMoreActionsPanel()
        }
    }
}
