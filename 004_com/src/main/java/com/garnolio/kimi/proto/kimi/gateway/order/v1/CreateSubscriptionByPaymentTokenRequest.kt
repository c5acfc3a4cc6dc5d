/*
 * Holds a serializable request that pairs a payment token with a payment channel and an optional
 * _inPayApp flag; the getters read that flag as false when it is null and report whether it was
 * set.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * CreateSubscriptionByPaymentTokenRequest 用颁发的Payment Token 创建订阅。
 */
@Stable
@Serializable
public data class CreateSubscriptionByPaymentTokenRequest(
    @SerialName("paymentToken")
    public val paymentToken: String = "",
    @SerialName("paymentChannel")
    public val paymentChannel: PaymentChannel = PaymentChannel.forNumber(0),
    @SerialName("inPayApp")
    public val _inPayApp: Boolean? = null,
) {
    public val paymentChannelValue: Int
        get() = paymentChannel.number

    public val inPayApp: Boolean
        get() = _inPayApp ?: false

    /**
     * Tells an explicit false apart from an absent flag, since inPayApp returns false for both.
     */
    public val hasInPayApp: Boolean
        get() = _inPayApp != null

    public companion object {
        /**
         * One shared all-defaults instance; default returns this same object under the JVM getter
         * name getDefaultInstance.
         */
        public val Default: CreateSubscriptionByPaymentTokenRequest = CreateSubscriptionByPaymentTokenRequest()
        @get:JvmName("getDefaultInstance")
        val default: CreateSubscriptionByPaymentTokenRequest get() = Default
    }
}
