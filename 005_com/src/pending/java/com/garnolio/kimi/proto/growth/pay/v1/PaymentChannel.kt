/*
 * Defines the payment channels as an enum in which each entry carries a fixed integer number.
 * forNumber turns a number back into its entry, and the custom Serializer is built from that
 * function together with the generated serializer and the list of entries.
 */
package com.garnolio.kimi.proto.growth.pay.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = PaymentChannel.Serializer::class)
enum class PaymentChannel(val number: Int) {
    PAYMENT_CHANNEL_UNSPECIFIED(0),
    PAYMENT_CHANNEL_STRIPE(1),
    PAYMENT_CHANNEL_AIRWALLEX(2),
    PAYMENT_CHANNEL_WECHAT(3),
    PAYMENT_CHANNEL_APPLE(4),
    PAYMENT_CHANNEL_GOOGLE_PLAY(5),
    PAYMENT_CHANNEL_ALIPAY(6),
    UNRECOGNIZED(-1),
    ;

    // Maps unknown wire numbers to UNRECOGNIZED instead of failing.
    class Serializer : EnumKSerializer<PaymentChannel>(generatedSerializer(), entries, Companion::forNumber)

    companion object {
        /**
         * Any value outside 0 to 6 falls to the else branch, so forNumber(9) gives UNRECOGNIZED,
         * and so does -1, which is UNRECOGNIZED's own number.
         */
        fun forNumber(value: Int): PaymentChannel =
            when (value) {
                0 -> PAYMENT_CHANNEL_UNSPECIFIED
                1 -> PAYMENT_CHANNEL_STRIPE
                2 -> PAYMENT_CHANNEL_AIRWALLEX
                3 -> PAYMENT_CHANNEL_WECHAT
                4 -> PAYMENT_CHANNEL_APPLE
                5 -> PAYMENT_CHANNEL_GOOGLE_PLAY
                6 -> PAYMENT_CHANNEL_ALIPAY
                else -> UNRECOGNIZED
            }
    }
}
