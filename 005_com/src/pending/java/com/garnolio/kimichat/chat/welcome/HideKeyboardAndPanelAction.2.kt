/*
 * No-argument action that hides the software keyboard when a controller exists, then always hides
 * the chat model's more-actions panel.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.viewmodel.ChatModel

class HideKeyboardAndPanelAction(
    val keyboardController: SoftwareKeyboardController?,
    val chatModel: ChatModel
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        chatModel.hideMoreActionsPanel()
    }
}
