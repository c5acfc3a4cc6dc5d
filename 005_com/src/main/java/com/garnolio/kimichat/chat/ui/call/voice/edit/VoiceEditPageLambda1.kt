package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable

// Renders the given content as-is.
internal val VoiceEditPageLambda1: @Composable (@Composable () -> Unit) -> Unit = { content ->
  content()
}
