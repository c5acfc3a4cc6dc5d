/*
 * Holds the orderId from a create-subscription-by-receipt reply; a missing key deserializes to an
 * empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateSubscriptionByReceiptResponse(
    @SerialName("orderId")
    val orderId: String = ""
) {
    companion object {
        val Default: CreateSubscriptionByReceiptResponse =
            CreateSubscriptionByReceiptResponse()
        /**
         * Java callers reach the shared Default instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionByReceiptResponse get() = Default
    }
}
