/*
 * Gives each comment vote action, a like or dislike and the cancel of each, a fixed integer
 * number, with UNRECOGNIZED carrying -1.
 */
package com.garnolio.kimi.proto.moment.v1

enum class CommentVoteAction(val number: Int) {
    COMMENT_VOTE_ACTION_UNSPECIFIED(0),
    COMMENT_VOTE_ACTION_LIKE(1),
    COMMENT_VOTE_ACTION_CANCEL_LIKE(2),
    COMMENT_VOTE_ACTION_DISLIKE(3),
    COMMENT_VOTE_ACTION_CANCEL_DISLIKE(4),
    UNRECOGNIZED(-1)
    ;

    companion object {
        /**
         * Any number without its own constant, such as 5 or -1, falls to UNRECOGNIZED, so the
         * lookup never throws.
         */
        fun forNumber(value: Int): CommentVoteAction {
            return when (value) {
                0 -> COMMENT_VOTE_ACTION_UNSPECIFIED
                1 -> COMMENT_VOTE_ACTION_LIKE
                2 -> COMMENT_VOTE_ACTION_CANCEL_LIKE
                3 -> COMMENT_VOTE_ACTION_DISLIKE
                4 -> COMMENT_VOTE_ACTION_CANCEL_DISLIKE
                else -> UNRECOGNIZED
            }
        }
    }
}
