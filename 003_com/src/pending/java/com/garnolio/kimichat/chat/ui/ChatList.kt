package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

// Composition local that carries the current keyboard height; defaults to 0.
val LocalKeyboardHeight: ProvidableCompositionLocal<Int> = compositionLocalOf { 0 }
