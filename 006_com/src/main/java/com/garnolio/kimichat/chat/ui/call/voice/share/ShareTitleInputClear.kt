/*
 * Resets the shared title state to an empty TextFieldValue, which drops its text, selection and
 * composition.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ShareTitleInputClear(
    private val inputTextFieldValue: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        inputTextFieldValue.value = TextFieldValue("")
    }
}
