/*
 * Holds the payment token and order id returned for a token request, serialized under matching
 * keys; both default to empty strings.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GeneratePaymentTokenResponse(
    @SerialName("paymentToken")
    val paymentToken: String = "",
    @SerialName("orderId")
    val orderId: String = ""
) {
    companion object {
        val Default: GeneratePaymentTokenResponse = GeneratePaymentTokenResponse()
        /**
         * Lets Java callers read the shared default instance through getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: GeneratePaymentTokenResponse get() = Default
    }
}
