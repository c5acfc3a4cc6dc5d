/*
 * Handles the send button in call input mode: the current SendButtonType chooses between
 * interrupting a stream and sending the typed text, with singleClickAction wrapped around it when
 * singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.chat.ui.state.SendButtonType
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

internal class CallInputSendClick(
    private val singleClick: Boolean,
    private val doInputOpt: (InputOpt) -> Unit,
    private val textFieldValue: KimiMutableState<TextFieldValue>,
    private val sendButtonTypeDelegate: State<SendButtonType>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The button type is read on each click, not at construction, so one instance
                // follows later state changes; any type other than Streaming or Send does nothing.
                when (sendButtonTypeDelegate.value) {
                    SendButtonType.Streaming -> {
                        doInputOpt(InputOpt.Interrupt)
                    }
                    SendButtonType.Send -> {
                        doInputOpt(InputOpt.SendText)
                        // The text field is reset to an empty value only after SendText has been
                        // passed to doInputOpt.
                        textFieldValue.value = TextFieldValue()
                    }
                    else -> {}
                }
            }
        } else {
            // Same branching as above, run directly without singleClickAction.
            when (sendButtonTypeDelegate.value) {
                SendButtonType.Streaming -> {
                    doInputOpt(InputOpt.Interrupt)
                }
                SendButtonType.Send -> {
                    doInputOpt(InputOpt.SendText)
                    textFieldValue.value = TextFieldValue()
                }
                else -> {}
            }
        }
    }
}
