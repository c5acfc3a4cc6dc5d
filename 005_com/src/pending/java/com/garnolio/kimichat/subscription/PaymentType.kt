/*
 * Links the app's three payment options to protobuf PaymentChannel values and maps a raw channel
 * number back to an option.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

enum class PaymentType(val channel: PaymentChannel) {
    WECHAT(PaymentChannel.PAYMENT_CHANNEL_WECHAT),
    ALIPAY(PaymentChannel.PAYMENT_CHANNEL_ALIPAY),
    GOOGLE_PLAY_IAP(PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY),
    ;

    companion object {
        /**
         * forNumber gives null for an unknown number, and find then matches no entry, so unknown
         * or unlisted channels return null.
         */
        fun from(number: Int): PaymentType? {
            val channel = PaymentChannel.forNumber(number)
            return PaymentType.entries.find { it.channel == channel }
        }
    }
}
