/*
 * Vote actions on a moment, namely like, dislike and their cancellations, each paired with an
 * integer code that forNumber maps back to a constant.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class MomentVoteAction(
    public val number: Int,
) {
    MOMENT_VOTE_ACTION_UNSPECIFIED(0),
    MOMENT_VOTE_ACTION_LIKE(1),
    MOMENT_VOTE_ACTION_CANCEL_LIKE(2),
    MOMENT_VOTE_ACTION_DISLIKE(3),
    MOMENT_VOTE_ACTION_CANCEL_DISLIKE(4),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * Codes outside 0..4, such as 5, return UNRECOGNIZED, and -1 reaches that constant through
         * the else branch.
         */
        public fun forNumber(`value`: Int): MomentVoteAction = when (value) {
            0 -> MOMENT_VOTE_ACTION_UNSPECIFIED
            1 -> MOMENT_VOTE_ACTION_LIKE
            2 -> MOMENT_VOTE_ACTION_CANCEL_LIKE
            3 -> MOMENT_VOTE_ACTION_DISLIKE
            4 -> MOMENT_VOTE_ACTION_CANCEL_DISLIKE
            else -> UNRECOGNIZED
        }
    }
}
