/*
 * Throttles remote subscription fetches to one per 60 seconds unless forced, then delegates to
 * SubscriptionManager.fetchRemoteConfigAsync.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log

internal class FetchRemoteConfigTask(
    private val from: String,
    private val force: Boolean
) {

    suspend operator fun invoke() {
        val currentTime = currentTimeMillis()
        // Example: last fetch at 100_000 and now 130_000 gives 30_000 < 60_000, so an unforced
        // call is skipped.
        if (!force && currentTime - SubscriptionManager.lastFetchedTime < 60_000) {
            Log.d("SubscriptionManager") { "fetchRemoteConfig ($from): skipped" }
            return
        }
        // Stamped before the fetch, so calls made while it is pending are skipped too.
        SubscriptionManager.lastFetchedTime = currentTime
        SubscriptionManager.fetchRemoteConfigAsync(from)
    }
}
