package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable

// Renders the given composable content unchanged
internal val passThroughContent: @Composable (@Composable () -> Unit) -> Unit =
     { content ->
        content()
    }
