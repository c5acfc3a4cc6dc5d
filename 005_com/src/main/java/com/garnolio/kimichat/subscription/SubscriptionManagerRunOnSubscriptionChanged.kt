/*
 * Suspends collecting the membership map, calling block on every emitted value.
 */
package com.garnolio.kimichat.subscription

internal suspend fun runOnSubscriptionChanged(block: () -> Unit) {
    SubscriptionManager.membershipMap.collect { block() }
}
