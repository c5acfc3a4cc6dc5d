/*
 * Lists follow relationship states with wire numbers 0 to 4, plus UNRECOGNIZED at -1, and decodes
 * numbers back through forNumber, which the nested Serializer passes to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FollowStatus.Serializer::class)
public enum class FollowStatus(public val number: Int) {
    FOLLOW_STATUS_UNSPECIFIED(0),
    FOLLOW_STATUS_NOT_FOLLOWING(1),
    FOLLOW_STATUS_FOLLOWING(2),
    FOLLOW_STATUS_MUTUAL_FOLLOWING(3),
    FOLLOW_STATUS_FOLLOWED(4),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * Each case mirrors a constructor number; a new constant needs its own case here, or its
         * number decodes as UNRECOGNIZED.
         */
        public fun forNumber(number: Int): FollowStatus = when (number) {
            0 -> FOLLOW_STATUS_UNSPECIFIED
            1 -> FOLLOW_STATUS_NOT_FOLLOWING
            2 -> FOLLOW_STATUS_FOLLOWING
            3 -> FOLLOW_STATUS_MUTUAL_FOLLOWING
            4 -> FOLLOW_STATUS_FOLLOWED
            else -> UNRECOGNIZED
        }
    }

    public class Serializer : EnumKSerializer<FollowStatus>(generatedSerializer(), entries, FollowStatus.Companion::forNumber)
}
