/*
 * Send-button click handler that either passes through singleClickAction into a fresh
 * CallInputAreaSendAction or applies the same state mapping inline.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.chat.ui.SendButtonType
import com.garnolio.kimichat.ui.singleClickAction

internal class CallInputAreaSendClick(
    private val singleClick: Boolean,
    private val doInputOpt: (InputOpt) -> Unit,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val sendButtonType: State<SendButtonType>
) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // A new action is built for each click, so it reads sendButtonType when the gated
            // block actually runs.
            singleClickAction { CallInputAreaSendAction(doInputOpt, textFieldValue, sendButtonType)() }
        } else {
            // Mirrors CallInputAreaSendAction; a change to either branch must be copied to the
            // other.
            when (sendButtonType.value) {
                SendButtonType.Streaming -> doInputOpt(InputOpt.Interrupt)
                SendButtonType.Send -> {
                    doInputOpt(InputOpt.SendText)
                    textFieldValue.value = TextFieldValue()
                }
                else -> {

                }
            }
        }
    }

}
