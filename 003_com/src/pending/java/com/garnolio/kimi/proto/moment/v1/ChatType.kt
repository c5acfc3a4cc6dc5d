/*
 * Lists chat kinds, such as continuing a chat or asking Kimi, with their integer codes.
 */
package com.garnolio.kimi.proto.moment.v1

enum class ChatType(val number: Int) {
    CHAT_TYPE_UNSPECIFIED(0),
    CHAT_TYPE_CONTINUE(1),
    CHAT_TYPE_ASK_KIMI(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Only 0, 1 and 2 map to real kinds, and anything else returns UNRECOGNIZED with number
         * -1.
         */
        fun forNumber(value: Int): ChatType = when (value) {
            0 -> CHAT_TYPE_UNSPECIFIED
            1 -> CHAT_TYPE_CONTINUE
            2 -> CHAT_TYPE_ASK_KIMI
            else -> UNRECOGNIZED
        }
    }
}
