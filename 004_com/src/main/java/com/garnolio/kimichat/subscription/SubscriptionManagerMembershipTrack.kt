/*
 * Handles a membership-track event, and only when the id matches trackId. It reports a membership
 * view with the entry method, the track id and, when discounted, a trial flag. Then it preloads
 * and refetches the subscription and stops observing. Other ids leave the observer collecting.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.service.appService

internal suspend fun collectMembershipTrack(
    trackId: String,
    config: MembershipParams,
    observer: KimiEventBusCore.Observer<String>,
    id: String
) {
    if (id == trackId) {
        mutableEfficientMap<String, Any>().apply {
            put("enter_method", config.from)
            put("msh_track_id", trackId)
            if (config.discount) {
                put("discount", "7d_trial")
            }
        }.also { map ->
            BizTracker.showMembership(map)
        }
        appService.preloadSubscription()
        SubscriptionManager.fetchRemoteConfig("membership")
        observer.unCollect()
    }
}
