/*
 * Forwards the text field's current content, converted to a String, to the options'
 * inputTextChange callback.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.input.TextFieldState

import com.garnolio.kimichat.base.ui.KimiDialogOptions

internal suspend fun inputTextChangeEffect(dialogInfo: KimiDialogOptions, textFieldState: TextFieldState) {
    dialogInfo.inputTextChange.invoke(textFieldState.text.toString())
}
