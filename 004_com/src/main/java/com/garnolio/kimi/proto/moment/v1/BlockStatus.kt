/*
 * Models a closed set of three block states, plus a catch-all for values outside that set, and
 * plugs it into kotlinx serialization. The companion maps wire numbers and names to the singleton
 * objects and falls back to UNRECOGNIZED for anything else. The Serializer hands its work to that
 * companion.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = BlockStatus.Serializer::class)
public sealed class BlockStatus(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true
) : EnumType<BlockStatus>(index, number, name, isKnown) {
    public object BLOCK_STATUS_UNSPECIFIED : BlockStatus(0, 0, "BLOCK_STATUS_UNSPECIFIED")

    public object BLOCK_STATUS_NOT_BLOCKED : BlockStatus(1, 1, "BLOCK_STATUS_NOT_BLOCKED")

    public object BLOCK_STATUS_BLOCKED : BlockStatus(2, 2, "BLOCK_STATUS_BLOCKED")

    /**
     * Carries any number or name not matched below. Every instance shares index 3 and passes
     * isKnown as false.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : BlockStatus(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<BlockStatus>(Companion)

    public companion object : EnumCompanion<BlockStatus>() {
        public val _entriesForJs: List<BlockStatus>
            @JvmName("get_entriesForJs")
            get() = entries

        /**
         * Listed in index order 0, 1, 2, matching the index each object passes to its constructor.
         */
        protected override fun buildEntries(): List<BlockStatus> = kimiListOf(
            BLOCK_STATUS_UNSPECIFIED,
            BLOCK_STATUS_NOT_BLOCKED,
            BLOCK_STATUS_BLOCKED
        )

        public override fun unrecognized(number: Int, name: String): BlockStatus =
            UNRECOGNIZED(number, name)

        /**
         * For example, 7 matches no branch and falls through to unrecognized(7).
         */
        public override fun forNumber(number: Int): BlockStatus = when (number) {
            0 -> BLOCK_STATUS_UNSPECIFIED
            1 -> BLOCK_STATUS_NOT_BLOCKED
            2 -> BLOCK_STATUS_BLOCKED
            else -> unrecognized(number)
        }

        /**
         * Matching is exact and case-sensitive. Any other string becomes UNRECOGNIZED carrying
         * that name.
         */
        public override fun forName(name: String): BlockStatus = when (name) {
            "BLOCK_STATUS_UNSPECIFIED" -> BLOCK_STATUS_UNSPECIFIED
            "BLOCK_STATUS_NOT_BLOCKED" -> BLOCK_STATUS_NOT_BLOCKED
            "BLOCK_STATUS_BLOCKED" -> BLOCK_STATUS_BLOCKED
            else -> unrecognized(name = name)
        }
    }
}
