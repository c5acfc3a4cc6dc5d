/*
 * Leaves keyboard input by hiding the soft keyboard, if a controller is present, and then sending
 * an event that switches the call's input mode to Voice.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.InputOpt

internal class ChatCallScreenKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (ChatCallEvents) -> Unit
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        onEvent(ChatCallEvents.DoInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Voice)))
    }

}
