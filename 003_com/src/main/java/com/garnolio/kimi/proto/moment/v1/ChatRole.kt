/*
 * Lists the chat roles, each paired with its integer code, and converts codes back into roles.
 */
package com.garnolio.kimi.proto.moment.v1

enum class ChatRole(val number: Int) {
    CHAT_ROLE_UNSPECIFIED(0),
    CHAT_ROLE_USER(1),
    CHAT_ROLE_ASSISTANT(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Any code except 0, 1 or 2 returns UNRECOGNIZED, so for example 5 gives back -1 rather
         * than 5.
         */
        fun forNumber(value: Int): ChatRole = when (value) {
            0 -> CHAT_ROLE_UNSPECIFIED
            1 -> CHAT_ROLE_USER
            2 -> CHAT_ROLE_ASSISTANT
            else -> UNRECOGNIZED
        }
    }
}
