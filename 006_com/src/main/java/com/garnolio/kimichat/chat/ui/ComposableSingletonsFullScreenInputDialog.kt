/*
 * Holds one lambda that renders the given content unchanged.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

internal val fullScreenInputDialogPassThrough: @Composable (@Composable () -> Unit) -> Unit = { content ->
    content()
}
