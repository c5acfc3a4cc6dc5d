/*
 * Hides the software keyboard, if a controller is present, and then hides the chat model's
 * more-actions panel.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.viewmodel.ChatModel

class HideKeyboardAndPanelAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val chatModel: ChatModel
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        chatModel.hideMoreActionsPanel()
    }
}
