/*
 * MembershipStatus is a closed set of three known statuses plus an UNRECOGNIZED case that keeps
 * numbers or names outside that set instead of rejecting them. The companion converts names and
 * numbers into entries, and the Serializer hands serialization to EnumTypeKSerializer through that
 * companion.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MembershipStatus.Serializer::class)
sealed class MembershipStatus(
    index: Int,
    number: Int,
    name: String,
    isOpen: Boolean = true,
) : EnumType<MembershipStatus>(
    index,
    number,
    name,
    isOpen,
) {

    object MEMBERSHIP_STATUS_UNSPECIFIED : MembershipStatus(
        index = 0,
        number = 0,
        name = "MEMBERSHIP_STATUS_UNSPECIFIED",
    )

    object MEMBERSHIP_STATUS_ACTIVE : MembershipStatus(
        index = 1,
        number = 1,
        name = "MEMBERSHIP_STATUS_ACTIVE",
    )

    object MEMBERSHIP_STATUS_EXPIRED : MembershipStatus(
        index = 2,
        number = 2,
        name = "MEMBERSHIP_STATUS_EXPIRED",
    )

    /**
     * All unrecognized values share index 3, so two of them are told apart by number and name
     * through data-class equality. This is the only case built with isOpen set to false.
     */
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : MembershipStatus(
        index = 3,
        number = number,
        name = name,
        isOpen = false,
    )

    class Serializer : EnumTypeKSerializer<MembershipStatus>(Companion)

    companion object : EnumCompanion<MembershipStatus>() {

        /**
         * Entries of this enum.
         */
        public fun get_entriesForJs(): List<MembershipStatus> {
            return super.entries
        }

        /**
         * Each entry's position in this list matches its index, 0 to 2. UNRECOGNIZED is left out
         * because its instances are created on demand.
         */
        override fun buildEntries(): List<MembershipStatus> =
            kimiListOf(
                MEMBERSHIP_STATUS_UNSPECIFIED,
                MEMBERSHIP_STATUS_ACTIVE,
                MEMBERSHIP_STATUS_EXPIRED,
            )

        override fun unrecognized(number: Int, name: String): MembershipStatus =
            UNRECOGNIZED(number, name)

        /**
         * Names must match exactly, including case, so "membership_status_active" falls through to
         * unrecognized.
         */
        override fun forName(name: String): MembershipStatus =
            when (name) {
                "MEMBERSHIP_STATUS_UNSPECIFIED" -> MEMBERSHIP_STATUS_UNSPECIFIED
                "MEMBERSHIP_STATUS_EXPIRED" -> MEMBERSHIP_STATUS_EXPIRED
                "MEMBERSHIP_STATUS_ACTIVE" -> MEMBERSHIP_STATUS_ACTIVE
                else -> unrecognized(name = name)
            }

        /**
         * For example, 2 gives MEMBERSHIP_STATUS_EXPIRED, while 7 gives unrecognized(7), so
         * unknown numbers are kept rather than lost.
         */
        override fun forNumber(number: Int): MembershipStatus =
            when (number) {
                0 -> MEMBERSHIP_STATUS_UNSPECIFIED
                1 -> MEMBERSHIP_STATUS_ACTIVE
                2 -> MEMBERSHIP_STATUS_EXPIRED
                else -> unrecognized(number)
            }

    }
}
