/*
 * Effect cleanup that reports the history as not visible when the effect is disposed.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.ui.MainUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HistoryDisposeEffect(
    private val scope: CoroutineScope,
    private val uiState: MainUIState,
) : DisposableEffectResult {
    override fun dispose() {
        // dispose cannot suspend, so the suspending notifyHistoryHidden runs in a coroutine
        // launched on scope.
        scope.launch {
            notifyHistoryHidden(uiState)
        }
    }
}
