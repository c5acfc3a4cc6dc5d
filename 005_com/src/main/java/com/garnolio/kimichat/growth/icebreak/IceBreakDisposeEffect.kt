/*
 * When the effect is disposed, it sets the shared back-handler flag to false.
 */
package com.garnolio.kimichat.growth.icebreak

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.common.state.KimiMutableState

class IceBreakDisposeEffect(
    private val isBackHandlerActive: KimiMutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        isBackHandlerActive.value = false
    }
}
