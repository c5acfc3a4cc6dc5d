/*
 * Decorates a text field so that a hint label is drawn after the inner field. The hint appears
 * only while the field is empty and the dialog options supply a non-blank hint.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme

class KimiDialogDecorator(
  private val textFieldState: TextFieldState,
  private val dialogInfo: KimiDialogOptions,
) : TextFieldDecorator {
  @Composable
  override fun Decoration(innerTextField: @Composable () -> Unit) {
    // 获取基本的TextField
    innerTextField()
    // Typing any character, even a space, hides the hint, and a blank hint is never drawn.
    if(textFieldState.text.isEmpty() && dialogInfo.inputHint.isNotBlank()) {
      KimiText(
        text = dialogInfo.inputHint,
        style = KimiComposeTheme.typography.uiB2.copy(
          color = KimiComposeTheme.colors.labelsQuaternary
        ),
      )
    }
  }
}
