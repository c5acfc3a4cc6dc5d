/*
 * Immutable, serializable response carrying the redirect URL from a subscription created by
 * payment token; a missing JSON key decodes to the constructor default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateSubscriptionByPaymentTokenResponse(
    @SerialName("redirectUrl")
    val redirectUrl: String = "",
) {
    companion object {
        val Default: CreateSubscriptionByPaymentTokenResponse = CreateSubscriptionByPaymentTokenResponse()
        /**
         * Java callers reach the shared Default instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionByPaymentTokenResponse get() = Default
    }
}
