/*
 * Decorates a text field with no extra chrome, drawing only the inner field itself.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.runtime.Composable

internal object FullScreenInputDecorator : TextFieldDecorator {
  @Composable
  override fun Decoration(innerTextField: @Composable () -> Unit) {
    innerTextField()
  }
}
