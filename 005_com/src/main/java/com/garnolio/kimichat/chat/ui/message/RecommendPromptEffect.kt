package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose result with no cleanup, for an effect that holds nothing to release.
 */
class RecommendPromptEffect : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release on dispose.
    }
}
