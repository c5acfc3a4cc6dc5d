/*
 * Maps block and unblock actions to fixed integer numbers and back, with forNumber as the decoder
 * that the nested Serializer passes to EnumKSerializer along with the entries and the generated
 * serializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BlockAction.Serializer::class)
@KeepGeneratedSerializer
enum class BlockAction(val number: Int) {
    BLOCK_ACTION_UNSPECIFIED(0),
    BLOCK_ACTION_BLOCK(1),
    BLOCK_ACTION_UNBLOCK(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Any number other than 0, 1 or 2, including -1, falls through to UNRECOGNIZED, so this
         * lookup never throws.
         */
        fun forNumber(number: Int): BlockAction {
            return when (number) {
                0 -> BLOCK_ACTION_UNSPECIFIED
                1 -> BLOCK_ACTION_BLOCK
                2 -> BLOCK_ACTION_UNBLOCK
                else -> UNRECOGNIZED
            }
        }
    }

    internal class Serializer :
        EnumKSerializer<BlockAction>(
            serializer = generatedSerializer(),
            values = entries,
            forNumber = Companion::forNumber,
        )
}
