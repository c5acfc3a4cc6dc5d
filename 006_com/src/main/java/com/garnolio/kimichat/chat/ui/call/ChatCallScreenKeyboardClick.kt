/*
 * Click handler for switching from keyboard to voice input, optionally gated through
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.InputOpt

import com.garnolio.kimichat.ui.singleClickAction

internal class ChatCallScreenKeyboardClick(
    private val singleClick: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (ChatCallEvents) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Delegates to ChatCallScreenKeyboardAction; the else branch repeats its steps inline.
            singleClickAction { ChatCallScreenKeyboardAction(keyboardController, onEvent).invoke() }
        } else {
            // A null controller skips hiding, but the Voice mode event is still sent.
            keyboardController?.hide()
            onEvent(ChatCallEvents.DoInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Voice)))
        }
    }

}
