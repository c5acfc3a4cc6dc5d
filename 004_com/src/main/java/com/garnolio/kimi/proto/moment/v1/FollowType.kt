/*
 * Holds the filter values for a follow list as a closed set: three fixed singletons, plus an
 * UNRECOGNIZED data class for any number or name outside that set. The companion maps wire numbers
 * and names to instances, and the lookups fall back to UNRECOGNIZED rather than failing.
 * Serializer passes this companion to EnumTypeKSerializer, which ties the type to the
 * @Serializable annotation.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * Filter the list type of followings or followers.
 */
@Serializable(with = FollowType.Serializer::class)
sealed class FollowType private constructor(
    index: Int,
    number: Int,
    name: String,
    known: Boolean = true,
): EnumType<FollowType>(
    index,
    number,
    name,
    known,
) {
    /**
     * Follow types are unspecified.
     */
    public object FOLLOW_TYPE_UNSPECIFIED : FollowType(0, 0, "FOLLOW_TYPE_UNSPECIFIED")

    /**
     * Type of followers.
     */
    public object FOLLOW_TYPE_FOLLOWERS : FollowType(1, 1, "FOLLOW_TYPE_FOLLOWERS")

    /**
     * Type of followings.
     */
    public object FOLLOW_TYPE_FOLLOWINGS : FollowType(2, 2, "FOLLOW_TYPE_FOLLOWINGS")

    /**
     * Unknown value.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ): FollowType(3, number, name, false)

    public companion object : EnumCompanion<FollowType>() {
        /**
         * The known entries, exposed for JavaScript callers.
         */
        public val _entriesForJs: List<FollowType>
            get() = entries

        /**
         * Only the three known values appear here, in number order 0, 1, 2, so UNRECOGNIZED
         * instances are never part of this list.
         */
        override fun buildEntries(): List<FollowType> {
            return kimiListOf(
                FOLLOW_TYPE_UNSPECIFIED,
                FOLLOW_TYPE_FOLLOWERS,
                FOLLOW_TYPE_FOLLOWINGS,
            )
        }

        /**
         * Every unknown value gets index 3 and known false, and differs only by number and name;
         * as a data class, two with the same number and name are equal.
         */
        override fun unrecognized(number: Int, name: String): FollowType {
            return UNRECOGNIZED(number, name)
        }

        /**
         * Matching is exact and case-sensitive, so "follow_type_followers" falls to the else
         * branch and becomes UNRECOGNIZED.
         */
        override fun forName(name: String): FollowType {
            return when(name) {
                "FOLLOW_TYPE_UNSPECIFIED" -> FOLLOW_TYPE_UNSPECIFIED
                "FOLLOW_TYPE_FOLLOWINGS" -> FOLLOW_TYPE_FOLLOWINGS
                "FOLLOW_TYPE_FOLLOWERS" -> FOLLOW_TYPE_FOLLOWERS
                else -> unrecognized(name = name)
            }
        }

        /**
         * Any other number, such as 5 or -1, yields UNRECOGNIZED carrying that number instead of
         * throwing.
         */
        override fun forNumber(number: Int): FollowType {
            return when(number) {
                0 -> FOLLOW_TYPE_UNSPECIFIED
                1 -> FOLLOW_TYPE_FOLLOWERS
                2 -> FOLLOW_TYPE_FOLLOWINGS
                else -> unrecognized(number = number)
            }
        }
    }

    internal class Serializer: EnumTypeKSerializer<FollowType>(FollowType)
}
