/*
 * Supplies a text field decorator that draws only the inner text field, adding no border, label or
 * placeholder around it.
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
