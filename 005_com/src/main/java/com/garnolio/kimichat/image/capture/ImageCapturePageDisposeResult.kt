/*
 * A Compose DisposableEffectResult whose dispose does nothing, so disposal runs no cleanup.
 */
package com.garnolio.kimichat.image.capture

import androidx.compose.runtime.DisposableEffectResult

class ImageCapturePageDisposeResult : DisposableEffectResult {
    override fun dispose() {
    }
}
