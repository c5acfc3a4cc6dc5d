/*
 * Closed enumeration of vote actions (unspecified, like, cancel like), each with a fixed index,
 * wire number and name, plus an UNRECOGNIZED case for values outside that set. The companion maps
 * names and numbers to the singleton objects and routes anything else to unrecognized, and the
 * Serializer hands the companion to EnumTypeKSerializer for kotlinx.serialization.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VoteAction.Serializer::class)
public sealed class VoteAction(
    index: Int,
    number: Int,
    name: String,
    known: Boolean = true,
) : EnumType<VoteAction>(index, number, name, known) {
    public object VOTE_ACTION_UNSPECIFIED : VoteAction(
        index = 0,
        number = 0,
        name = "VOTE_ACTION_UNSPECIFIED",
    )

    public object VOTE_ACTION_LIKE : VoteAction(
        index = 1,
        number = 1,
        name = "VOTE_ACTION_LIKE",
    )

    public object VOTE_ACTION_CANCEL_LIKE : VoteAction(
        index = 2,
        number = 2,
        name = "VOTE_ACTION_CANCEL_LIKE",
    )

    /**
     * Built fresh for each unknown value rather than shared as a singleton, so it carries the
     * incoming number and name; every such value has index 3 and is marked as not known.
     */
    public data class UNRECOGNIZED(
        public override val number: Int,
        public override val name: String,
    ) : VoteAction(
        index = 3,
        number = number,
        name = name,
        known = false,
    )

    public class Serializer : EnumTypeKSerializer<VoteAction>(VoteAction)

    public companion object : EnumCompanion<VoteAction>() {
        public val _entriesForJs: List<VoteAction>
            get() = super.entries

        override fun buildEntries(): List<VoteAction> = kimiListOf(
            VOTE_ACTION_UNSPECIFIED,
            VOTE_ACTION_LIKE,
            VOTE_ACTION_CANCEL_LIKE,
        )

        override fun unrecognized(number: Int, name: String): VoteAction = UNRECOGNIZED(
            number = number,
            name = name,
        )

        override fun forName(name: String): VoteAction = when (name) {
            "VOTE_ACTION_LIKE" -> VOTE_ACTION_LIKE

            "VOTE_ACTION_UNSPECIFIED" -> VOTE_ACTION_UNSPECIFIED

            "VOTE_ACTION_CANCEL_LIKE" -> VOTE_ACTION_CANCEL_LIKE

            else -> unrecognized(name = name)
        }

        /**
         * Example: forNumber(1) gives VOTE_ACTION_LIKE, while forNumber(7) falls through to
         * unrecognized(7), whose name argument is left to its default.
         */
        override fun forNumber(number: Int): VoteAction = when (number) {
            0 -> VOTE_ACTION_UNSPECIFIED

            1 -> VOTE_ACTION_LIKE

            2 -> VOTE_ACTION_CANCEL_LIKE

            else -> unrecognized(number)
        }

    }
}
