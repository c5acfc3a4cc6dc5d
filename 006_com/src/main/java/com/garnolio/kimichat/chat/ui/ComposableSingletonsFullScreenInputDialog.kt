package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

/**
 * Calls the content directly; nothing surrounds or styles it.
 */
internal val fullScreenInputDialogLambda1: @Composable (@Composable () -> Unit) -> Unit = { content ->
    content()
}
