package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.route.KimiRouter

/**
 * Click on the home banner, shared by the banner click actions of this package.
 */
fun onBannerClick(homeBannerData: HomeBannerData, router: KimiRouter) {
    // All handling, routing included, is left to HomeBannerManager. This function adds no checks
    // of its own.
    HomeBannerManager.onBannerClick(homeBannerData, router)
}
