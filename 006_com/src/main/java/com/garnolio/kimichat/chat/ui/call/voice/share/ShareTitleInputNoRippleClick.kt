/*
 * Empties the shared title field state on invoke. With singleClick, the clearing is wrapped in
 * ShareTitleInputClear for singleClickAction; otherwise the state is replaced here.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.ui.singleClickAction

// Clears the title field, through the single-click guard when singleClick is set.
class ShareTitleInputNoRippleClick(
    private val singleClick: Boolean,
    private val inputTextFieldValue: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ShareTitleInputClear(inputTextFieldValue))
        } else {
            // Same reset as ShareTitleInputClear, without the guard.
            inputTextFieldValue.value = TextFieldValue("")
        }
    }
}
