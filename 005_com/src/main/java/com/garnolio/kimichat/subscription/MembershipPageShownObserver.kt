/*
 * Handles the membership-page-shown event once for one track id. It reports the show, preloads the
 * subscription, refetches the config and stops observing.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.service.appService

// 会员页完成显示
internal class MembershipPageShownObserver(
    private val trackId: String,
    private val config: MembershipParams,
) {
    operator fun invoke(observer: KimiEventBusCore.Observer<String>, v: String?) {
        // Events carrying other track ids are ignored, and observing continues.
        if (v == this.trackId) {
            val map = mutableEfficientMap<String, Any>()
            map.put("enter_method", config.from)
            map.put("msh_track_id", this.trackId)

            if (config.discount) {
                // Added only when config.discount is set.
                map.put("discount", "7d_trial")
            }
            BizTracker.showMembership(map)
            appService.preloadSubscription()

            SubscriptionManager.fetchRemoteConfig("membership")

            // Unsubscribes after the first match, so this runs once.
            observer.unCollect()
        }
    }
}
