/*
 * Models the comment vote action protocol enum as a sealed class. Its singleton objects are the
 * known values, and the UNRECOGNIZED data class keeps any other wire number or name. The companion
 * maps numbers and names to those objects, falling back to UNRECOGNIZED. The nested Serializer
 * plugs that companion into the shared EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = CommentVoteAction.Serializer::class)
sealed class CommentVoteAction(
    ordinal: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<CommentVoteAction>(ordinal, number, name, isKnown) {
    /**
     * Each known value passes the same integer as ordinal and number, so ordinals 0 to 4 line up
     * with wire numbers 0 to 4.
     */
    object COMMENT_VOTE_ACTION_UNSPECIFIED :
        CommentVoteAction(0, 0, "COMMENT_VOTE_ACTION_UNSPECIFIED")

    object COMMENT_VOTE_ACTION_LIKE :
        CommentVoteAction(1, 1, "COMMENT_VOTE_ACTION_LIKE")

    object COMMENT_VOTE_ACTION_CANCEL_LIKE :
        CommentVoteAction(2, 2, "COMMENT_VOTE_ACTION_CANCEL_LIKE")

    object COMMENT_VOTE_ACTION_DISLIKE :
        CommentVoteAction(3, 3, "COMMENT_VOTE_ACTION_DISLIKE")

    object COMMENT_VOTE_ACTION_CANCEL_DISLIKE :
        CommentVoteAction(4, 4, "COMMENT_VOTE_ACTION_CANCEL_DISLIKE")

    /**
     * Every unknown value shares ordinal 5, one past the last known one, and has isKnown false. As
     * a data class, two UNRECOGNIZED values with equal number and name compare equal.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        CommentVoteAction(5, number, name, isKnown = false)

    companion object : EnumCompanion<CommentVoteAction>() {
        /**
         * Example: forNumber(3) gives COMMENT_VOTE_ACTION_DISLIKE. forNumber(9) falls to
         * unrecognized(9) and yields an UNRECOGNIZED with number 9 and the companion's default
         * name.
         */
        override fun forNumber(number: Int): CommentVoteAction = when (number) {
            0 -> COMMENT_VOTE_ACTION_UNSPECIFIED
            1 -> COMMENT_VOTE_ACTION_LIKE
            2 -> COMMENT_VOTE_ACTION_CANCEL_LIKE
            3 -> COMMENT_VOTE_ACTION_DISLIKE
            4 -> COMMENT_VOTE_ACTION_CANCEL_DISLIKE
            else -> unrecognized(number)
        }

        override fun forName(name: String): CommentVoteAction = when (name) {
            "COMMENT_VOTE_ACTION_UNSPECIFIED" -> COMMENT_VOTE_ACTION_UNSPECIFIED
            "COMMENT_VOTE_ACTION_CANCEL_LIKE" -> COMMENT_VOTE_ACTION_CANCEL_LIKE
            "COMMENT_VOTE_ACTION_DISLIKE" -> COMMENT_VOTE_ACTION_DISLIKE
            "COMMENT_VOTE_ACTION_LIKE" -> COMMENT_VOTE_ACTION_LIKE
            "COMMENT_VOTE_ACTION_CANCEL_DISLIKE" -> COMMENT_VOTE_ACTION_CANCEL_DISLIKE
            else -> unrecognized(name = name)
        }

        override fun unrecognized(number: Int, name: String): CommentVoteAction =
            UNRECOGNIZED(number, name)

        /**
         * Lists only the five known values, in number order. UNRECOGNIZED is never included.
         */
        override fun buildEntries(): List<CommentVoteAction> = kimiListOf(
            COMMENT_VOTE_ACTION_UNSPECIFIED,
            COMMENT_VOTE_ACTION_LIKE,
            COMMENT_VOTE_ACTION_CANCEL_LIKE,
            COMMENT_VOTE_ACTION_DISLIKE,
            COMMENT_VOTE_ACTION_CANCEL_DISLIKE,
        )

        val _entriesForJs: List<CommentVoteAction>
            get() = super.entries
    }

    class Serializer : EnumTypeKSerializer<CommentVoteAction>(CommentVoteAction.Companion)
}
