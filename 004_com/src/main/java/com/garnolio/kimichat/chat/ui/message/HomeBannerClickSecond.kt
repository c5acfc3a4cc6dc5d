/*
 * A click handler object that, when invoked, hands its banner data and router to onBannerClick.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.route.KimiRouter

class HomeBannerClickSecond(

    private val homeBannerData: HomeBannerData,

    private val router: KimiRouter

) : () -> Unit {

    override fun invoke() {

        onBannerClick(homeBannerData, router)

    }

}
