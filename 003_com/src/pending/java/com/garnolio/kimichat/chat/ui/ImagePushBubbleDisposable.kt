/*
 * A disposable effect result whose dispose step releases nothing.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult

private class ImagePushBubbleDisposable : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
