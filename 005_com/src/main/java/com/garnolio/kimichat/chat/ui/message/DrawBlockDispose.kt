package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.DisposableEffectResult

/**
 * A disposable-effect result whose dispose does nothing, so disposal releases nothing.
 */
class DrawBlockDispose : DisposableEffectResult {
    override fun dispose() {

    }
}
