package com.garnolio.kimichat.growth.icebreak

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.common.state.KimiMutableState

class IceBreakDisposeEffect(
    private val isBackHandlerActive: KimiMutableState
) : DisposableEffectResult {
    /**
     * Leaving composition always turns the back handler off.
     */
    override fun dispose() {
        setBackHandlerActive(isBackHandlerActive, false)
    }
}
