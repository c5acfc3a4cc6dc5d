/*
 * Fetches the subscription from the remote service and applies it only when it differs from the
 * copy held before the call. It snapshots SubscriptionManager.data first. A failed response
 * returns null with no side effects. A successful one always stamps lastFetchedTime and reloads
 * models. Only changed, non-null data is stored, cached as JSON in user storage, and broadcast as
 * an (old, new) subscription pair on FETCHED_SUBSCRIPTION.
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

internal class FetchRemoteConfigAsyncTask(private val from: String) {
    suspend operator fun invoke(): GetSubscriptionResponse? {
        Log.d("SubscriptionManager") { "fetchRemoteConfig ($from): begin" }
        // The snapshot is taken before the request, so both the change check and the old half of
        // the emitted pair reflect state before this fetch.
        val local = SubscriptionManager.data
        return GetSubscriptionRequest().let {
            SubscriptionManager.subscriptionService.getSubscription(it)
        }.takeIf {
            it.successful
        }?.let {
            SubscriptionManager.lastFetchedTime = currentTimeMillis()
            ModelManager.loadFromRemote()
            // Compared with ==, so unchanged or missing data gives null and skips update, cache
            // and event.
            it.takeIf { it.data != null && it.data != local }
        }?.let { response ->
            response.data?.also {
                SubscriptionManager.updateData(it)
                // Persists the new data so a cached copy is kept under this key.
                KimiKV.user.putString(
                    "key.subscription.cache",
                    KimiJson.encode(it)
                )
                KimiEventBusCore.emit(
                    KimiEventKeys.FETCHED_SUBSCRIPTION,
                    Pair(local.subscription, it.subscription)
                )
                Log.d("SubscriptionManager") { "updateConfig: $response" }
            }
        }.also {
            // Runs for every outcome, including null.
            Log.d("SubscriptionManager") { "fetchRemoteConfig ($from): end" }
        }
    }
}
