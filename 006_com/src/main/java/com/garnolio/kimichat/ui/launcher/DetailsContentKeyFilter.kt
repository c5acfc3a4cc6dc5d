package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.input.key.KeyEvent

// Lets every key event pass through unhandled.
internal val DetailsContentKeyFilter: (KeyEvent) -> Boolean = {
    when {
        else -> false
    }
}
