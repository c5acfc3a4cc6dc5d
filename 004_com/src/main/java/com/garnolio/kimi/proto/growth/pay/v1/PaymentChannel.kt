/*
 * A closed set of payment channel values, where each known case is an object carrying an ordinal,
 * a number and a name, plus an UNRECOGNIZED case for anything else. The companion maps names and
 * numbers to cases and lists the known cases in number order. The nested Serializer hands that
 * companion to the EnumTypeKSerializer base. Lookups in forName and forNumber never throw:
 * unmatched input becomes a fresh UNRECOGNIZED value.
 */
package com.garnolio.kimi.proto.growth.pay.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentChannel.Serializer::class)
sealed class PaymentChannel(
    ordinal: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : com.garnolio.kimi.proto.EnumType<PaymentChannel>(ordinal, number, name, isKnown) {

    companion object : EnumCompanion<PaymentChannel>() {
        val _entriesForJs: List<PaymentChannel>
            get() = super.entries

        /**
         * Lists the seven known cases in ordinal order, 0 through 6, with UNRECOGNIZED left out. A
         * new known case must be added here as well as in both lookups.
         */
        override fun buildEntries(): List<PaymentChannel> = kimiListOf(
            PaymentChannel.PAYMENT_CHANNEL_UNSPECIFIED,
            PaymentChannel.PAYMENT_CHANNEL_STRIPE,
            PaymentChannel.PAYMENT_CHANNEL_AIRWALLEX,
            PaymentChannel.PAYMENT_CHANNEL_WECHAT,
            PaymentChannel.PAYMENT_CHANNEL_APPLE,
            PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY,
            PaymentChannel.PAYMENT_CHANNEL_ALIPAY,
        )

        /**
         * Every unknown value is built here, so they all share ordinal 7 and have isKnown set to
         * false.
         */
        override fun unrecognized(number: Int, name: String): PaymentChannel = UNRECOGNIZED(number, name)

        /**
         * Only an exact, case-sensitive match on the full constant name succeeds, so
         * "payment_channel_stripe" or "STRIPE" falls through to unrecognized(name = name).
         */
        override fun forName(name: String): PaymentChannel = when (name) {
            "PAYMENT_CHANNEL_WECHAT" -> PAYMENT_CHANNEL_WECHAT
            "PAYMENT_CHANNEL_AIRWALLEX" -> PAYMENT_CHANNEL_AIRWALLEX
            "PAYMENT_CHANNEL_UNSPECIFIED" -> PAYMENT_CHANNEL_UNSPECIFIED
            "PAYMENT_CHANNEL_GOOGLE_PLAY" -> PAYMENT_CHANNEL_GOOGLE_PLAY
            "PAYMENT_CHANNEL_ALIPAY" -> PAYMENT_CHANNEL_ALIPAY
            "PAYMENT_CHANNEL_STRIPE" -> PAYMENT_CHANNEL_STRIPE
            "PAYMENT_CHANNEL_APPLE" -> PAYMENT_CHANNEL_APPLE
            else -> unrecognized(name = name)
        }

        /**
         * For every known case the number equals the ordinal. For example, 5 returns
         * PAYMENT_CHANNEL_GOOGLE_PLAY, while 9 or -1 becomes an UNRECOGNIZED that keeps that
         * number.
         */
        override fun forNumber(number: Int): PaymentChannel = when (number) {
            0 -> PAYMENT_CHANNEL_UNSPECIFIED
            1 -> PAYMENT_CHANNEL_STRIPE
            2 -> PAYMENT_CHANNEL_AIRWALLEX
            3 -> PAYMENT_CHANNEL_WECHAT
            4 -> PAYMENT_CHANNEL_APPLE
            5 -> PAYMENT_CHANNEL_GOOGLE_PLAY
            6 -> PAYMENT_CHANNEL_ALIPAY
            else -> unrecognized(number = number)
        }

    }

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_UNSPECIFIED : PaymentChannel(
        ordinal = 0,
        number = 0,
        name = "PAYMENT_CHANNEL_UNSPECIFIED",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_STRIPE : PaymentChannel(
        ordinal = 1,
        number = 1,
        name = "PAYMENT_CHANNEL_STRIPE",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_AIRWALLEX : PaymentChannel(
        ordinal = 2,
        number = 2,
        name = "PAYMENT_CHANNEL_AIRWALLEX",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_WECHAT : PaymentChannel(
        ordinal = 3,
        number = 3,
        name = "PAYMENT_CHANNEL_WECHAT",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_APPLE : PaymentChannel(
        ordinal = 4,
        number = 4,
        name = "PAYMENT_CHANNEL_APPLE",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_GOOGLE_PLAY : PaymentChannel(
        ordinal = 5,
        number = 5,
        name = "PAYMENT_CHANNEL_GOOGLE_PLAY",
    )

    @Suppress("ektLint")
    object PAYMENT_CHANNEL_ALIPAY : PaymentChannel(
        ordinal = 6,
        number = 6,
        name = "PAYMENT_CHANNEL_ALIPAY",
    )

    /**
     * Because this is a data class, two unknown values are equal when their number and name match.
     * It overrides number and name so that the value passed in is the one kept.
     */
    @Suppress("ektLint")
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : PaymentChannel(
        ordinal = 7,
        number = number,
        name = name,
        isKnown = false,
    )

    /**
     * Carries no logic of its own; it only supplies PaymentChannel's companion to the base
     * serializer.
     */
    internal class Serializer : com.garnolio.kimi.proto.EnumTypeKSerializer<PaymentChannel>(
        enumCompanion = PaymentChannel,
    )
}
