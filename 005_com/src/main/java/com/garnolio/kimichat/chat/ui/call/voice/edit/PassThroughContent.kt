package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable

// Renders the given content as-is.
internal val PassThroughContent: @Composable (@Composable () -> Unit) -> Unit = { content ->
  content()
}
