/*
 * Click handler that hides the keyboard and the more-actions panel. When singleClick is true, it
 * wraps both steps in HideKeyboardAndPanelAction and passes that to singleClickAction; otherwise
 * it runs them directly.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickAction(
    val singleClick: Boolean,
    val keyboardController: SoftwareKeyboardController?,
    val chatModel: ChatModel
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(
                action = HideKeyboardAndPanelAction(
                    keyboardController = keyboardController,
                    chatModel = chatModel
                )
            )
        } else {
            // Same two steps as HideKeyboardAndPanelAction, run inline without going through
            // singleClickAction.
            keyboardController?.hide()
            chatModel.hideMoreActionsPanel()
        }
    }
}
