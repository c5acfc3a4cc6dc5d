/*
 * Cleanup result for a highlight effect: when the effect leaves composition or restarts, it clears
 * both the shared model's highlight flag and the item's own highlight state.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

internal class ItemHighlightDisposable(
    private val uiState: MomentDetailUIState,
    private val shouldHighlightDelegate: KimiMutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        uiState.model.showHighlight = false
        shouldHighlightDelegate.value = false
    }
}
