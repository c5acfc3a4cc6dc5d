/*
 * A DisposableEffectResult whose dispose does nothing, so disposal releases nothing.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult

class ImagePushBubbleDisposable  : DisposableEffectResult {
    override fun dispose() {
    }
}
