/*
 * Reacts to subscription changes by refreshing the home cases when membership goes from FREE to a
 * paid level. It then stops observing.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log

// 开通会员后，首页销品卡更新，一次性只执行一次
internal class HomeCasesUpdateObserver {
    operator fun invoke(
        observer: KimiEventBusCore.Observer<Pair<Subscription, Subscription>>,
        v: Pair<Subscription, Subscription>
    ) {
        val subscription = v.first
        val data = v.second

        val cMembershipLevel = subscription.goods.membershipLevel
        val membershipLevel = data.goods.membershipLevel

        // If the previous level is unavailable, nothing happens and observing continues. If it was
        // already paid, observing stops without a refresh.
        if (!cMembershipLevel.isAvailable() || cMembershipLevel == Membership.Level.LEVEL_FREE) {
            // Only a FREE-to-available, non-FREE upgrade triggers the one-time refresh.
            if (cMembershipLevel == Membership.Level.LEVEL_FREE && membershipLevel.isAvailable() && membershipLevel != Membership.Level.LEVEL_FREE) {
                Log.e("SubscriptionManager") { "updateHomeCasesInfo" }
                WelcomeServiceManager.updateHomeCasesInfo()
                observer.unCollect()
            }
        } else {
            observer.unCollect()
        }
    }
}
