/*
 * Reacts to an old/new subscription pair. If the old level is specified and not free, it just
 * stops observing. If the level goes from free to a specified non-free one, it refreshes the home
 * cases info and then stops observing. Any other pair keeps the observer collecting.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log

internal suspend fun onSubscriptionPairChanged(
    observer: KimiEventBusCore.Observer<Pair<Subscription, Subscription>>,
    pair: Pair<Subscription, Subscription>
) {
    val (old, new) = pair
    val oldLevel = old.goods.membershipLevel
    val newLevel = new.goods.membershipLevel

    if (oldLevel.isSpecified() && oldLevel != Membership.Level.LEVEL_FREE) {
        // Already pro
        observer.unCollect()
    } else if (oldLevel == Membership.Level.LEVEL_FREE &&
        newLevel.isSpecified() &&
        newLevel != Membership.Level.LEVEL_FREE
    ) {
        // free -> Pro
        Log.e("SubscriptionManager") { "updateHomeCasesInfo" }
        WelcomeServiceManager.updateHomeCasesInfo()
        observer.unCollect()
    }
}
