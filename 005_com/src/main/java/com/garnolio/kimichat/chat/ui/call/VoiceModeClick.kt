/*
 * Switches call input to voice mode on click: it hides the software keyboard when a controller
 * exists, then emits DoInputOpt carrying ChangeToInputMode(Voice), through singleClickAction when
 * singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.ui.singleClickAction

internal class VoiceModeClick(
    private val singleClick: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (ChatCallEvents) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The keyboard is hidden before the mode-change event is sent; a null controller
                // simply skips this step.
                keyboardController?.hide()
                onEvent(ChatCallEvents.DoInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Voice)))
            }
        } else {
            keyboardController?.hide()
            onEvent(ChatCallEvents.DoInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Voice)))
        }
    }
}
