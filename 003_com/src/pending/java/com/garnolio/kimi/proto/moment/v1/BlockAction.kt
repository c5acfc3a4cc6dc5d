/*
 * Lists block and unblock actions with their integer codes, and converts codes back into actions.
 */
package com.garnolio.kimi.proto.moment.v1

enum class BlockAction(val number: Int) {
    BLOCK_ACTION_UNSPECIFIED(0),
    BLOCK_ACTION_BLOCK(1),
    BLOCK_ACTION_UNBLOCK(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * An unknown code such as 3 returns UNRECOGNIZED rather than failing, so callers must
         * check for it themselves.
         */
        fun forNumber(value: Int): BlockAction = when (value) {
            0 -> BLOCK_ACTION_UNSPECIFIED
            1 -> BLOCK_ACTION_BLOCK
            2 -> BLOCK_ACTION_UNBLOCK
            else -> UNRECOGNIZED
        }
    }
}
