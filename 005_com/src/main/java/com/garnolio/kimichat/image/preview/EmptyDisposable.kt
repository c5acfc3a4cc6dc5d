/*
 * A DisposableEffectResult whose dispose does nothing, for effects needing no cleanup.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.DisposableEffectResult

private class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {}
}
