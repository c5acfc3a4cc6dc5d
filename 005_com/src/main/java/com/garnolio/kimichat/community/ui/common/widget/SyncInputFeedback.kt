/*
 * Copies the text field's current text, as a String, into inputFeedback, the state the placeholder
 * decorator reads.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState

suspend fun syncInputFeedback(
    textFieldState: TextFieldState,
    inputFeedback: MutableState<String>
) {
    val text = textFieldState.text
    inputFeedback.value = text.toString()
}
