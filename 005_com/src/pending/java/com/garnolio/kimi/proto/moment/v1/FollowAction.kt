/*
 * Gives follow and unfollow actions fixed wire numbers, with forNumber doing the reverse lookup
 * that the nested Serializer hands to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FollowAction.Serializer::class)
public enum class FollowAction(public val number: Int) {
    FOLLOW_ACTION_UNSPECIFIED(0),
    FOLLOW_ACTION_FOLLOW(1),
    FOLLOW_ACTION_UNFOLLOW(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        public fun forNumber(number: Int): FollowAction = when (number) {
            0 -> FOLLOW_ACTION_UNSPECIFIED
            1 -> FOLLOW_ACTION_FOLLOW
            2 -> FOLLOW_ACTION_UNFOLLOW
            else -> UNRECOGNIZED
        }
    }

    /**
     * KeepGeneratedSerializer keeps generatedSerializer() callable even though the class names
     * this custom serializer, so both exist side by side.
     */
    public class Serializer : EnumKSerializer<FollowAction>(generatedSerializer(), entries, FollowAction.Companion::forNumber)
}
