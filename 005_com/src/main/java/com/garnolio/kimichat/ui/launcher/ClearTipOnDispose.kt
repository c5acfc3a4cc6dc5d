/*
 * Compose effect result that clears the shared tip text to an empty string when the effect is
 * disposed.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.common.state.KimiMutableState

class ClearTipOnDispose(private val tip: KimiMutableState<String>) : DisposableEffectResult {
    override fun dispose() {
        tip.value = ""
    }
}
