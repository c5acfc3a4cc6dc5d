/*
 * Holds one dialog lambda that just runs the content passed in.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

internal val editMessageDialogPassThrough: @Composable (@Composable () -> Unit) -> Unit = { content ->
    content()
}
