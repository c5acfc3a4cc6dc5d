/*
 * Wraps a home-banner tap as a no-argument function that passes the stored banner data and router
 * to onBannerClick.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.route.KimiRouter

private class HomeBannerClick(
    private val homeBannerData: HomeBannerData,
    private val router: KimiRouter
) : () -> Unit {
    override fun invoke() {
        onBannerClick(
            homeBannerData,
            router
        )
    }
}
