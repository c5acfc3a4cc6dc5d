/*
 * Maps a press of the send button to an input operation. It reads the button state each time it is
 * invoked rather than at construction, so the same instance follows later state changes.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.chat.ui.SendButtonType

internal class CallInputAreaSendAction(
    private val doInputOpt: (InputOpt) -> Unit,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val sendButtonType: State<SendButtonType>
) :
    () -> Unit {
    override fun invoke() {
        when (sendButtonType.value) {
            SendButtonType.Streaming -> doInputOpt(InputOpt.Interrupt)
            SendButtonType.Send -> {
                doInputOpt(InputOpt.SendText)
                // The field is cleared only after SendText is dispatched. Streaming keeps the
                // text, and any other state does nothing.
                textFieldValue.value = TextFieldValue()
            }

            else -> {

            }
        }
    }

}
