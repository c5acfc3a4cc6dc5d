/*
 * A DisposableEffect result whose dispose step calls HomeBannerManager.onExit when the effect
 * leaves composition.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.promotation.HomeBannerManager

class HomeBannerDisposeEffect :

    DisposableEffectResult {

    override fun dispose() {

        HomeBannerManager.onExit()

    }

}
