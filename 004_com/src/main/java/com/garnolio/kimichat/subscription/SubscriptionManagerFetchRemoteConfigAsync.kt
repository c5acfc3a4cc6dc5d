/*
 * Fetches the subscription and returns its new data, or null when the call fails or nothing
 * changed. Any successful reply records the fetch time and reloads models, even if unchanged.
 * Changed data is applied, cached as JSON in the user store and emitted as an old/new subscription
 * pair.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.llm.ModelManager

internal suspend fun SubscriptionManager.fetchRemoteConfigAsyncBody(
    from: String
): GetSubscriptionResponse? {
    Log.d("SubscriptionManager") { "fetchRemoteConfig ($from): begin" }
    // The data held before the call is captured here, so both the comparison and the emitted pair
    // see it as it was before updateData replaces it.
    return data.let { lastSubscriptionInfo ->
        subscriptionService.getSubscription(GetSubscriptionRequest())
            .takeIf { it.successful }
            ?.also {
                // This is set before the change check, so an unchanged reply still counts as a
                // fetch.
                lastFetchedTime = currentTimeMillis()
                ModelManager.loadFromRemote()
            }
            ?.takeIf {
                // 版本没有变化，不需要响应数据更新
                it.data != null && it.data != lastSubscriptionInfo
            }
            ?.let { response ->
                response.data?.also {
                    updateData(it)
                    KimiKV.user.putString(
                        "key.subscription.cache",
                        KimiJson.encode(it)
                    )
                    KimiEventBusCore.emit(
                        KimiEventKeys.FETCHED_SUBSCRIPTION,
                        lastSubscriptionInfo.subscription to it.subscription
                    )
                    Log.d("SubscriptionManager") { "updateConfig: $response" }
                }
            }
    }.also {
        Log.d("SubscriptionManager") { "fetchRemoteConfig ($from): end" }
    }
}
