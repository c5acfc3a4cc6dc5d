/*
 * A banner click handler that picks a path from its singleClick flag. When the flag is true, the
 * click runs inside singleClickAction through a HomeBannerClick. When it is false, it calls
 * onBannerClick directly with the same data and router.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.singleClickAction

class HomeBannerSingleClick(

    private val singleClick: Boolean,

    private val homeBannerData: HomeBannerData,

    private val router: KimiRouter

) : () -> Unit {

    override fun invoke() {

        if (singleClick) {

            singleClickAction {

                HomeBannerClick(

                    homeBannerData = homeBannerData,

                    router = router

                ).invoke()

            }

        } else {

            onBannerClick(homeBannerData, router)

        }

    }

}
