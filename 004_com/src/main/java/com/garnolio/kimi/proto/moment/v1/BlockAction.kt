/*
 * Represents the block-action enumeration as a sealed class: three singleton objects cover the
 * known values, and a data class carries any other number or name. Lookups by name or number in
 * the companion return the matching singleton, or an UNRECOGNIZED built through unrecognized.
 * Serialization goes through Serializer, which is built from that same companion, so encoding and
 * decoding use these lookups.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BlockAction.Serializer::class)
public sealed class BlockAction(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<BlockAction>(index, number, name, isKnown) {
    public object BLOCK_ACTION_UNSPECIFIED : BlockAction(
        index = 0,
        number = 0,
        name = "BLOCK_ACTION_UNSPECIFIED"
    )

    public object BLOCK_ACTION_BLOCK : BlockAction(
        index = 1,
        number = 1,
        name = "BLOCK_ACTION_BLOCK"
    )

    public object BLOCK_ACTION_UNBLOCK : BlockAction(
        index = 2,
        number = 2,
        name = "BLOCK_ACTION_UNBLOCK"
    )

    /**
     * Unknown values all get index 3, directly after BLOCK_ACTION_UNBLOCK. Adding a constant means
     * giving it index 3, moving this index up, and extending buildEntries, forName and forNumber
     * together.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : BlockAction(
        index = 3,
        number = number,
        name = name,
        isKnown = false
    )

    /**
     * Hands Companion to the shared enum serializer.
     */
    public class Serializer : EnumTypeKSerializer<BlockAction>(Companion)

    public companion object : EnumCompanion<BlockAction>() {
        public val _entriesForJs: List<BlockAction>
            get() = super.entries

        /**
         * Lists only the known values, in the same order as their indices 0 to 2.
         */
        override fun buildEntries(): List<BlockAction> = kimiListOf(
            BLOCK_ACTION_UNSPECIFIED,
            BLOCK_ACTION_BLOCK,
            BLOCK_ACTION_UNBLOCK
        )

        override fun unrecognized(number: Int, name: String): BlockAction = UNRECOGNIZED(number, name)

        /**
         * Only these three exact spellings match; any other string, including an empty one, goes
         * to unrecognized.
         */
        public override fun forName(name: String): BlockAction = when (name) {
            "BLOCK_ACTION_UNSPECIFIED" -> BLOCK_ACTION_UNSPECIFIED
            "BLOCK_ACTION_BLOCK" -> BLOCK_ACTION_BLOCK
            "BLOCK_ACTION_UNBLOCK" -> BLOCK_ACTION_UNBLOCK
            else -> unrecognized(name = name)
        }

        /**
         * For example, 2 gives BLOCK_ACTION_UNBLOCK, and -1 or 5 go to unrecognized rather than
         * throwing.
         */
        public override fun forNumber(number: Int): BlockAction = when (number) {
            0 -> BLOCK_ACTION_UNSPECIFIED
            1 -> BLOCK_ACTION_BLOCK
            2 -> BLOCK_ACTION_UNBLOCK
            else -> unrecognized(number)
        }

    }
}
