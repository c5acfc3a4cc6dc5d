package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class CancelSubscriptionRequest(
    // Placeholder so the message without fields can still be a data class; never serialized.
    @Transient private val stub: Int = 0,
) {
    companion object {
        /**
         * Shared instance with no fields set; the stub is transient, so it serializes as an empty
         * object.
         */
        val Default = CancelSubscriptionRequest()
        @get:JvmName("getDefaultInstance")
        val default: CancelSubscriptionRequest get() = Default
    }
}
