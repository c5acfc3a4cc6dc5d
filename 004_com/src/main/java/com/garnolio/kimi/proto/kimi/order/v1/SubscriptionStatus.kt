/*
 * Models a subscription status as a closed set of singleton values plus a catch-all for anything
 * outside that set, each carrying an ordinal, a wire number and a name. The companion maps names
 * and numbers to these singletons and builds an UNRECOGNIZED instance for any other input, so a
 * lookup always returns a value instead of failing. Serialization goes through Serializer, which
 * receives the companion.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * 订阅状态
 *
 */
@Serializable(with = SubscriptionStatus.Serializer::class)
sealed class SubscriptionStatus(
    ordinal: Int,
    number: Int,
    name: String,
    recognized: Boolean = true
) : EnumType<SubscriptionStatus>(ordinal, number, name, recognized) {
    /**
     * For every known value the ordinal and the number are the same, running from 0 through 7.
     */
    object SUBSCRIPTION_STATUS_UNSPECIFIED : SubscriptionStatus(0, 0, "SUBSCRIPTION_STATUS_UNSPECIFIED")

    object SUBSCRIPTION_STATUS_ACTIVE : SubscriptionStatus(1, 1, "SUBSCRIPTION_STATUS_ACTIVE")

    /**
     * 已关闭续费
     */
    object SUBSCRIPTION_STATUS_CANCEL : SubscriptionStatus(2, 2, "SUBSCRIPTION_STATUS_CANCEL")

    /**
     * 已取消订阅
     */
    object SUBSCRIPTION_STATUS_STOP : SubscriptionStatus(3, 3, "SUBSCRIPTION_STATUS_STOP")

    /**
     * 未支付
     */
    object SUBSCRIPTION_STATUS_UNPAID : SubscriptionStatus(4, 4, "SUBSCRIPTION_STATUS_UNPAID")

    /**
     * 预付费
     */
    object SUBSCRIPTION_STATUS_PRE_PAID : SubscriptionStatus(5, 5, "SUBSCRIPTION_STATUS_PRE_PAID")

    /**
     * 已废弃
     */
    object SUBSCRIPTION_STATUS_DISCARD : SubscriptionStatus(6, 6, "SUBSCRIPTION_STATUS_DISCARD")

    /**
     * 订阅区域不支持
     */
    object SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED : SubscriptionStatus(
        7,
        7,
        "SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED"
    )

    /**
     * Ordinal 8 is one past the last known value and recognized is false; as a data class, two
     * instances with the same number and name compare equal.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        SubscriptionStatus(8, number, name, false)

    companion object : EnumCompanion<SubscriptionStatus>() {
        /**
         * Lists only the eight known singletons, in ordinal order, and never includes
         * UNRECOGNIZED.
         */
        override fun buildEntries(): List<SubscriptionStatus> = kimiListOf(
            SUBSCRIPTION_STATUS_UNSPECIFIED,
            SUBSCRIPTION_STATUS_ACTIVE,
            SUBSCRIPTION_STATUS_CANCEL,
            SUBSCRIPTION_STATUS_STOP,
            SUBSCRIPTION_STATUS_UNPAID,
            SUBSCRIPTION_STATUS_PRE_PAID,
            SUBSCRIPTION_STATUS_DISCARD,
            SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED,
        )

        override fun unrecognized(number: Int, name: String): SubscriptionStatus {
            return UNRECOGNIZED(number, name)
        }

        /**
         * Matching is exact string equality, so any name not spelled exactly as one of these, such
         * as a lower-case variant, falls through to unrecognized with only the name supplied.
         */
        override fun forName(name: String): SubscriptionStatus = when (name) {
            "SUBSCRIPTION_STATUS_UNSPECIFIED" -> SUBSCRIPTION_STATUS_UNSPECIFIED
            "SUBSCRIPTION_STATUS_ACTIVE" -> SUBSCRIPTION_STATUS_ACTIVE
            "SUBSCRIPTION_STATUS_CANCEL" -> SUBSCRIPTION_STATUS_CANCEL
            "SUBSCRIPTION_STATUS_STOP" -> SUBSCRIPTION_STATUS_STOP
            "SUBSCRIPTION_STATUS_UNPAID" -> SUBSCRIPTION_STATUS_UNPAID
            "SUBSCRIPTION_STATUS_PRE_PAID" -> SUBSCRIPTION_STATUS_PRE_PAID
            "SUBSCRIPTION_STATUS_DISCARD" -> SUBSCRIPTION_STATUS_DISCARD
            "SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED" -> SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED
            else -> unrecognized(name = name)
        }

        /**
         * Any number outside 0 to 7, for example 9 or -1, falls through to unrecognized(number)
         * with only the number supplied.
         */
        override fun forNumber(number: Int): SubscriptionStatus = when (number) {
            0 -> SUBSCRIPTION_STATUS_UNSPECIFIED
            1 -> SUBSCRIPTION_STATUS_ACTIVE
            2 -> SUBSCRIPTION_STATUS_CANCEL
            3 -> SUBSCRIPTION_STATUS_STOP
            4 -> SUBSCRIPTION_STATUS_UNPAID
            5 -> SUBSCRIPTION_STATUS_PRE_PAID
            6 -> SUBSCRIPTION_STATUS_DISCARD
            7 -> SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED
            else -> unrecognized(number)
        }

        /**
         * Exposes the inherited entries property under a separate name.
         */
        val _entriesForJs: List<SubscriptionStatus> get() = super.entries

    }

    class Serializer : EnumTypeKSerializer<SubscriptionStatus>(
        Companion
    )
}
