/*
 * Closed set of a user's discount statuses, with a fallback for values it does not know. Each
 * known status is a singleton with its position, wire number and name. Anything else becomes an
 * UNRECOGNIZED instance flagged as not known. The companion maps names and numbers to statuses and
 * is passed to the serializer.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = DiscountUserStatus.Serializer::class)
public sealed class DiscountUserStatus(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<DiscountUserStatus>(index, number, name, isKnown) {

    public object DISCOUNT_USER_STATUS_UNSPECIFIED : DiscountUserStatus(0, 0, "DISCOUNT_USER_STATUS_UNSPECIFIED")

    public object DISCOUNT_USER_STATUS_DISCOUNT_MEMBER :
        DiscountUserStatus(1, 1, "DISCOUNT_USER_STATUS_DISCOUNT_MEMBER")

    public object DISCOUNT_USER_STATUS_DISCOUNT_BONUS :
        DiscountUserStatus(2, 2, "DISCOUNT_USER_STATUS_DISCOUNT_BONUS")

    /**
     * Holds a number or name outside the three known ones. Every instance shares index 3 and
     * reports isKnown false, and as a data class it compares equal by number and name.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : DiscountUserStatus(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<DiscountUserStatus>(Companion)

    public companion object : EnumCompanion<DiscountUserStatus>() {
        public val _entriesForJs: List<DiscountUserStatus>
            get() = super.entries

        override fun buildEntries(): List<DiscountUserStatus> = kimiListOf(
            DISCOUNT_USER_STATUS_UNSPECIFIED,
            DISCOUNT_USER_STATUS_DISCOUNT_MEMBER,
            DISCOUNT_USER_STATUS_DISCOUNT_BONUS,
        )

        override fun unrecognized(number: Int, name: String): DiscountUserStatus = UNRECOGNIZED(number, name)
        /**
         * Matches only exact, case-sensitive names, so "discount_user_status_discount_bonus" in
         * lower case falls through to UNRECOGNIZED, which keeps that name.
         */
        override fun forName(name: String): DiscountUserStatus = when (name) {
            "DISCOUNT_USER_STATUS_UNSPECIFIED" -> DISCOUNT_USER_STATUS_UNSPECIFIED
            "DISCOUNT_USER_STATUS_DISCOUNT_MEMBER" -> DISCOUNT_USER_STATUS_DISCOUNT_MEMBER
            "DISCOUNT_USER_STATUS_DISCOUNT_BONUS" -> DISCOUNT_USER_STATUS_DISCOUNT_BONUS
            else -> unrecognized(name = name)
        }

        /**
         * Only numbers 0 to 2 map to known statuses; 5 or -1, for example, yields UNRECOGNIZED
         * holding that number.
         */
        override fun forNumber(number: Int): DiscountUserStatus = when (number) {
            0 -> DISCOUNT_USER_STATUS_UNSPECIFIED
            1 -> DISCOUNT_USER_STATUS_DISCOUNT_MEMBER
            2 -> DISCOUNT_USER_STATUS_DISCOUNT_BONUS
            else -> unrecognized(number)
        }
    }
}
