/*
 * Disposable effect result that calls KimiDataCenter.markShowAtBotHint when its effect leaves
 * composition or restarts.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.data.KimiDataCenter

private class ShowAtBotHintDisposable : DisposableEffectResult {
    override fun dispose() {
        KimiDataCenter.markShowAtBotHint()
    }

}
