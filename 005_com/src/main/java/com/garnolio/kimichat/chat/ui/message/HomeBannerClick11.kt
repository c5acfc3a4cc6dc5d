/*
 * Turns a home banner tap into a () -> Unit callback, and each invoke calls performClick, which
 * runs onBannerClick for the stored banner and router.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.singleClickAction

class HomeBannerClick11(
    private val singleClick: Boolean,
    private val homeBannerData: HomeBannerData,
    private val router: KimiRouter,
) : () -> Unit {
    private fun performClick() {
        if (singleClick) {
            // With singleClick true, the call is handed to singleClickAction, and the early return
            // that follows stops it from also running directly below.
            singleClickAction {
                onBannerClick(homeBannerData, router)
            }
            return
        }
        onBannerClick(homeBannerData, router)
    }

    override fun invoke() {
        performClick()
    }
}
