/*
 * Holds the goods id and optional discount id sent when requesting a payment token, serialized
 * under the goodsId and discountId keys. A null discount id means no discount was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GeneratePaymentTokenRequest(
    @SerialName("goodsId")
    val goodsId: String = "",
    @SerialName("discountId")
    val _discountId: String? = null
) {
    companion object {
        val Default: GeneratePaymentTokenRequest = GeneratePaymentTokenRequest()
        @get:JvmName("getDefaultInstance")
        val default: GeneratePaymentTokenRequest get() = Default
    }

    /**
     * Reads as an empty string when no discount was set, so use hasDiscountId to tell absent from
     * empty.
     */
    val discountId: String get() = _discountId ?: ""
    val hasDiscountId: Boolean get() = _discountId != null
}
