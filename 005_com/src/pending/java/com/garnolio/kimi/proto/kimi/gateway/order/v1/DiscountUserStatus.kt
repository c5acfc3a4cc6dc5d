/*
 * Lists a user's discount status, each with its wire number. The nested Serializer hands the
 * generated serializer, the entries and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(DiscountUserStatus.Serializer::class)
public enum class DiscountUserStatus(
    public val number: Int,
) {
    DISCOUNT_USER_STATUS_UNSPECIFIED(0),
    DISCOUNT_USER_STATUS_DISCOUNT_MEMBER(1),
    DISCOUNT_USER_STATUS_DISCOUNT_BONUS(2),
    /**
     * Reached by any number not listed below, so decoding never fails on an unknown value.
     */
    UNRECOGNIZED(-1),
    ;

    internal class Serializer : EnumKSerializer<DiscountUserStatus>(generatedSerializer(), entries, DiscountUserStatus::forNumber)

    public companion object {
        /**
         * For example, 2 gives DISCOUNT_BONUS, while 7 or -1 gives UNRECOGNIZED.
         */
        public fun forNumber(value: Int): DiscountUserStatus = when (value) {
            0 -> DISCOUNT_USER_STATUS_UNSPECIFIED
            1 -> DISCOUNT_USER_STATUS_DISCOUNT_MEMBER
            2 -> DISCOUNT_USER_STATUS_DISCOUNT_BONUS
            else -> UNRECOGNIZED
        }
    }
}
