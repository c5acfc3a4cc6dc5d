/*
 * Gives FOLLOW_TYPE_FOLLOWERS and FOLLOW_TYPE_FOLLOWINGS wire numbers 1 and 2, with 0 as
 * unspecified; forNumber decodes numbers back for the nested Serializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FollowType.Serializer::class)
public enum class FollowType(public val number: Int) {
    FOLLOW_TYPE_UNSPECIFIED(0),
    FOLLOW_TYPE_FOLLOWERS(1),
    FOLLOW_TYPE_FOLLOWINGS(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * UNRECOGNIZED carries -1 but is reached only through else, so any number outside 0 to 2,
         * including -1 itself, yields it.
         */
        public fun forNumber(number: Int): FollowType = when (number) {
            0 -> FOLLOW_TYPE_UNSPECIFIED
            1 -> FOLLOW_TYPE_FOLLOWERS
            2 -> FOLLOW_TYPE_FOLLOWINGS
            else -> UNRECOGNIZED
        }
    }

    public class Serializer : EnumKSerializer<FollowType>(generatedSerializer(), entries, FollowType.Companion::forNumber)
}
