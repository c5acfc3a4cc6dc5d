package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.promotation.HomeBannerManager

/**
 * Notifies the banner manager when the home banner leaves composition.
 */
class HomeBannerExitEffect : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so HomeBannerManager.onExit is called once per
     * exit.
     */
    override fun dispose() {
        HomeBannerManager.onExit()
    }
}
