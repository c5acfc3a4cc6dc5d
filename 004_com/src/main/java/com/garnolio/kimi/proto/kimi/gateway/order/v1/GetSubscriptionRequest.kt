/*
 * Serializes with no fields: the transient stub is skipped by serialization yet fills the one
 * constructor parameter a Kotlin data class requires.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class GetSubscriptionRequest(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = GetSubscriptionRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetSubscriptionRequest get() = Default
    }
}
