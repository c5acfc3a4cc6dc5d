/*
 * Models follow status values as a sealed, enum-like type with five fixed singletons numbered 0 to
 * 4 and an UNRECOGNIZED case that carries any other number or name. The companion supplies the
 * entry list and the name and number lookups, and sends unknown input to its unrecognized
 * overloads. The nested Serializer is built on that companion, so serialization relies on the same
 * mappings.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FollowStatus.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class FollowStatus(
    index: Int,
    number: Int,
    name: String,
    isDefault: Boolean = true,
) : EnumType<FollowStatus>(index, number, name, isDefault) {
    @StabilityInferred(parameters = 1)
    object FOLLOW_STATUS_UNSPECIFIED : FollowStatus(0, 0, "FOLLOW_STATUS_UNSPECIFIED", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_STATUS_NOT_FOLLOWING : FollowStatus(1, 1, "FOLLOW_STATUS_NOT_FOLLOWING", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_STATUS_FOLLOWING : FollowStatus(2, 2, "FOLLOW_STATUS_FOLLOWING", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_STATUS_MUTUAL_FOLLOWING : FollowStatus(3, 3, "FOLLOW_STATUS_MUTUAL_FOLLOWING", false)

    @StabilityInferred(parameters = 1)
    object FOLLOW_STATUS_FOLLOWED : FollowStatus(4, 4, "FOLLOW_STATUS_FOLLOWED", false)

    /**
     * Fixed at index 5, after FOLLOW_STATUS_FOLLOWED at 4, while number and name keep the incoming
     * values. Because it is a data class, two instances with equal number and name compare equal.
     */
    @StabilityInferred(parameters = 1)
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : FollowStatus(5, number, name, false)

    @StabilityInferred(parameters = 0)
    class Serializer : EnumTypeKSerializer<FollowStatus>(Companion)

    companion object : EnumCompanion<FollowStatus>() {
        override fun buildEntries(): List<FollowStatus> = kimiListOf(
          FOLLOW_STATUS_UNSPECIFIED,
          FOLLOW_STATUS_NOT_FOLLOWING,
          FOLLOW_STATUS_FOLLOWING,
          FOLLOW_STATUS_MUTUAL_FOLLOWING,
          FOLLOW_STATUS_FOLLOWED
        )

        /**
         * Returns the inherited entries list unchanged, under a separately named property.
         */
        val _entriesForJs: List<FollowStatus>
            get() = super.entries

        override fun unrecognized(number: Int, name: String): FollowStatus = UNRECOGNIZED(number, name)

        /**
         * Matches only the exact constant name, so branch order does not matter. A differently
         * cased string such as "follow_status_following" falls through to unrecognized.
         */
        override fun forName(name: String): FollowStatus = when (name) {
            "FOLLOW_STATUS_FOLLOWED" -> FOLLOW_STATUS_FOLLOWED
            "FOLLOW_STATUS_NOT_FOLLOWING" -> FOLLOW_STATUS_NOT_FOLLOWING
            "FOLLOW_STATUS_FOLLOWING" -> FOLLOW_STATUS_FOLLOWING
            "FOLLOW_STATUS_UNSPECIFIED" -> FOLLOW_STATUS_UNSPECIFIED
            "FOLLOW_STATUS_MUTUAL_FOLLOWING" -> FOLLOW_STATUS_MUTUAL_FOLLOWING
            else -> unrecognized(name = name)
        }

        /**
         * For the five known entries, each index equals its number; for example, 3 gives
         * FOLLOW_STATUS_MUTUAL_FOLLOWING. Negative numbers and numbers above 4 go to unrecognized.
         */
        override fun forNumber(number: Int): FollowStatus = when (number) {
            0 -> FOLLOW_STATUS_UNSPECIFIED
            1 -> FOLLOW_STATUS_NOT_FOLLOWING
            2 -> FOLLOW_STATUS_FOLLOWING
            3 -> FOLLOW_STATUS_MUTUAL_FOLLOWING
            4 -> FOLLOW_STATUS_FOLLOWED
            else -> unrecognized(number)
        }

    }
}
