/*
 * Decorates a dialog's text field by drawing the inner field first and then the dialog's inputHint
 * in the theme's quaternary label colour. The hint is drawn only while the field's text is empty
 * and the hint is not blank.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme

internal class KimiDialogDecorator (
    private val textFieldState: TextFieldState,
    private val dialogInfo: KimiDialogOptions
) : TextFieldDecorator {
    @Composable
    override fun Decoration(
        innerTextField: @Composable (() -> kotlin.Unit)
    ) {
        innerTextField.invoke()
        // Hint is shown only while the field is empty
        if (textFieldState.text.isEmpty() && dialogInfo.inputHint.isNotBlank()) {
            // textFieldState.text is read during composition, so the hint shows or goes away again
            // as the user types.
            KimiText(
                text = dialogInfo.inputHint,
                style = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsQuaternary
                )
            )
        }
    }
}
