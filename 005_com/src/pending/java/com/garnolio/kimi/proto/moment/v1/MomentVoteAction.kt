package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * @param number The proto number of this value. For unknown values, -1 will be used
 */
@Serializable(with = MomentVoteAction.Serializer::class)
@KeepGeneratedSerializer
enum class MomentVoteAction(val number: Int) {
    MOMENT_VOTE_ACTION_UNSPECIFIED(0),
    MOMENT_VOTE_ACTION_LIKE(1),
    /**
     * Cancel actions are separate values from LIKE and DISLIKE, keeping each action's number fixed
     * on the wire.
     */
    MOMENT_VOTE_ACTION_CANCEL_LIKE(2),
    MOMENT_VOTE_ACTION_DISLIKE(3),
    MOMENT_VOTE_ACTION_CANCEL_DISLIKE(4),
    /**
     * Indicates that the value has been deserialized but is not known by the
     * code that received it.
     */
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any number other than 0..4 yields UNRECOGNIZED, whose own number is -1, so the original
         * wire value is not kept.
         */
        fun forNumber(`value`: Int): MomentVoteAction = when (value) {
            0 -> MOMENT_VOTE_ACTION_UNSPECIFIED
            1 -> MOMENT_VOTE_ACTION_LIKE
            2 -> MOMENT_VOTE_ACTION_CANCEL_LIKE
            3 -> MOMENT_VOTE_ACTION_DISLIKE
            4 -> MOMENT_VOTE_ACTION_CANCEL_DISLIKE
            else -> UNRECOGNIZED
        }
    }

    /**
     * Uses forNumber for decoding, so unknown action numbers never abort deserialization of the
     * enclosing message.
     */
    class Serializer : EnumKSerializer<MomentVoteAction>(
        generatedSerializer(),
        entries,
      ::forNumber,
    )
}
