/*
 * Resets the shared ArrowMarkerState whenever the Compose disposable effect that returned this
 * result leaves composition or restarts.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

internal class ArrowMarkerDisposable(
    private val arrowMarkerState: ArrowMarkerState
) : DisposableEffectResult {
    override fun dispose() {
        arrowMarkerState.reset()
    }
}
