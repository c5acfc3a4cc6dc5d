/*
 * Wraps a banner click as a () -> Unit that calls onBannerClick on each invoke, with no
 * singleClick check.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.route.KimiRouter

class HomeBannerDirectClick(
    private val homeBannerData: HomeBannerData,
    private val router: KimiRouter,
) : () -> Unit {
    private fun performClick() {
        onBannerClick(homeBannerData, router)
    }

    override fun invoke() {
        performClick()
    }
}
