/*
 * Models a vote action as a closed set of five singleton constants plus an UNRECOGNIZED case that
 * keeps any number or name outside that set. The companion maps wire numbers and names to
 * constants, falling back to UNRECOGNIZED, and builds the list of known entries. The nested
 * Serializer passes that companion to EnumTypeKSerializer and is the serializer named on the
 * class.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * 投票操作类型:
 * 0    MOMENT_VOTE_ACTION_UNSPECIFIED    默认无类型
 * 1    MOMENT_VOTE_ACTION_LIKE           赞同
 * 2    MOMENT_VOTE_ACTION_CANCEL_LIKE    取消赞同
 * 3    MOMENT_VOTE_ACTION_DISLIKE        反对
 * 4    MOMENT_VOTE_ACTION_CANCEL_DISLIKE 取消反对
 */
@Serializable(with = MomentVoteAction.Serializer::class)
sealed class MomentVoteAction(index: Int, number: Int, name: String, isDefault: Boolean = true) :
    EnumType<MomentVoteAction>(index, number, name, isDefault) {
    /**
     * 默认无类型
     */
    public object MOMENT_VOTE_ACTION_UNSPECIFIED : MomentVoteAction(0, 0, "MOMENT_VOTE_ACTION_UNSPECIFIED")

    /**
     * 赞同
     */
    public object MOMENT_VOTE_ACTION_LIKE : MomentVoteAction(1, 1, "MOMENT_VOTE_ACTION_LIKE")

    /**
     * 取消赞同
     */
    public object MOMENT_VOTE_ACTION_CANCEL_LIKE : MomentVoteAction(2, 2, "MOMENT_VOTE_ACTION_CANCEL_LIKE")

    /**
     * 反对
     */
    public object MOMENT_VOTE_ACTION_DISLIKE : MomentVoteAction(3, 3, "MOMENT_VOTE_ACTION_DISLIKE")

    /**
     * 取消反对
     */
    public object MOMENT_VOTE_ACTION_CANCEL_DISLIKE :
        MomentVoteAction(4, 4, "MOMENT_VOTE_ACTION_CANCEL_DISLIKE")

    /**
     * Index 5 lies past the five known constants, and isDefault is false. The raw number and name
     * are kept, so forNumber(9) returns a value carrying 9 instead of falling back to a known
     * action.
     */
    public data class UNRECOGNIZED(override val number: Int, override val name: String) : MomentVoteAction(5, number, name, false)

    public companion object : EnumCompanion<MomentVoteAction>() {
        public val _entriesForJs: List<MomentVoteAction>
            get() = entries

        /**
         * The list order matches each constant's index, 0 through 4; UNRECOGNIZED is not listed.
         */
        override fun buildEntries(): List<MomentVoteAction> = kimiListOf(
            MOMENT_VOTE_ACTION_UNSPECIFIED,
            MOMENT_VOTE_ACTION_LIKE,
            MOMENT_VOTE_ACTION_CANCEL_LIKE,
            MOMENT_VOTE_ACTION_DISLIKE,
            MOMENT_VOTE_ACTION_CANCEL_DISLIKE,
        )

        /**
         * Builds a new UNRECOGNIZED on every call; as a data class, two results are equal when
         * their number and name match.
         */
        override fun unrecognized(number: Int, name: String): MomentVoteAction = UNRECOGNIZED(number, name)

        /**
         * Numbers 0 to 4 map one-to-one to constants; any other number, such as -1 or 7, goes
         * through EnumCompanion's one-argument unrecognized.
         */
        override fun forNumber(number: Int): MomentVoteAction = when (number) {
            0 -> MOMENT_VOTE_ACTION_UNSPECIFIED
            1 -> MOMENT_VOTE_ACTION_LIKE
            2 -> MOMENT_VOTE_ACTION_CANCEL_LIKE
            3 -> MOMENT_VOTE_ACTION_DISLIKE
            4 -> MOMENT_VOTE_ACTION_CANCEL_DISLIKE
            else -> unrecognized(number)
        }

        /**
         * Matching is exact and case-sensitive, so "moment_vote_action_like" yields UNRECOGNIZED
         * carrying that name.
         */
        override fun forName(name: String): MomentVoteAction = when (name) {
            "MOMENT_VOTE_ACTION_CANCEL_DISLIKE" -> MOMENT_VOTE_ACTION_CANCEL_DISLIKE
            "MOMENT_VOTE_ACTION_UNSPECIFIED" -> MOMENT_VOTE_ACTION_UNSPECIFIED
            "MOMENT_VOTE_ACTION_CANCEL_LIKE" -> MOMENT_VOTE_ACTION_CANCEL_LIKE
            "MOMENT_VOTE_ACTION_LIKE" -> MOMENT_VOTE_ACTION_LIKE
            "MOMENT_VOTE_ACTION_DISLIKE" -> MOMENT_VOTE_ACTION_DISLIKE
            else -> unrecognized(name = name)
        }
    }

    /**
     * Hands the companion object to the base serializer.
     */
    public class Serializer : EnumTypeKSerializer<MomentVoteAction>(MomentVoteAction)
}
