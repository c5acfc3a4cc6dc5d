/*
 * Hints a dialog's text field: the field's own content is always drawn first, and the hint from
 * the dialog options follows it only while the field is empty.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme

class DialogInputDecorator(
    private val textFieldState: TextFieldState,
    private val dialogInfo: KimiDialogOptions
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        innerTextField.invoke()
        // A blank or whitespace-only hint is never drawn, and the hint goes away as soon as one
        // character is typed, since both checks are made again on each composition.
        if (textFieldState.text.isEmpty() && dialogInfo.inputHint.isNotBlank()) {
            KimiText(
                text = dialogInfo.inputHint,
                style = KdcTextStyles.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsQuaternary
                )
            )
        }
    }
}
