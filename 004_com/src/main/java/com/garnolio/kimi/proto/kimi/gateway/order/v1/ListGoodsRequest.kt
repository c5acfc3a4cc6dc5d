/*
 * Describes a paged goods-listing request serialized under the keys pageSize, pageToken,
 * discountId and paymentChannel; the two optional fields stay nullable so their presence can be
 * tested, while the plain getters fall back to an empty string or PaymentChannel.forNumber(0).
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListGoodsRequest(
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val pageToken: String = "",
    @SerialName("discountId")
    val _discountId: String? = null,
    @SerialName("paymentChannel")
    val _paymentChannel: PaymentChannel? = null,
) {
    val discountId: String
        get() = _discountId ?: ""

    val hasDiscountId: Boolean
        get() = _discountId != null

    val paymentChannel: PaymentChannel
        get() = _paymentChannel ?: PaymentChannel.forNumber(0)

    val hasPaymentChannel: Boolean
        get() = _paymentChannel != null

    /**
     * Absent channel gives the number of PaymentChannel.forNumber(0), not an error.
     */
    val paymentChannelValue: Int
        get() = paymentChannel.number

    companion object {
        /**
         * Instance with every field defaulted, exposed to Java as getDefaultInstance().
         */
        val Default: ListGoodsRequest = ListGoodsRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListGoodsRequest get() = Default
    }
}
