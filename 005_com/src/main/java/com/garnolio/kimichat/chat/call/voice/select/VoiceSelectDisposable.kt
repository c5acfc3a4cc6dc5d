/*
 * Disposal result that reports visibility false to the view model when its effect leaves
 * composition.
 */
package com.garnolio.kimichat.chat.call.voice.select

import androidx.compose.runtime.DisposableEffectResult

class VoiceSelectDisposable(
    private val viewModel: VoiceSelectViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onVisibilityChange(false)
    }
}
