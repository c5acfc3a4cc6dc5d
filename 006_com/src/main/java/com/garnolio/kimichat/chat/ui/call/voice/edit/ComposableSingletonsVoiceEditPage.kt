package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable

// Renders the given composable content unchanged
internal val lambda1: @Composable (@Composable () -> Unit) -> Unit =
     { content ->
        content()
    }
