/*
 * Clears stored subscription data on logout, then refetches it.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse

// 登出之后
internal class LogoutResetAction {
    operator fun invoke() {
        // Resets to an empty response first, so the previous data is not kept.
        SubscriptionManager.updateData(GetSubscriptionResponse())
        SubscriptionManager.fetchRemoteConfig("logout")
    }
}
