/*
 * Maps chat role codes 0 to 2 onto enum constants; any other code becomes UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.moment.type.v1

public enum class ChatRole(
    public val number: Int,
) {
    CHAT_ROLE_UNSPECIFIED(0),
    CHAT_ROLE_USER(1),
    CHAT_ROLE_ASSISTANT(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * UploadChatSegment uses forNumber(0) as its default, which gives CHAT_ROLE_UNSPECIFIED.
         */
        public fun forNumber(`value`: Int): ChatRole = when (`value`) {
            0 -> CHAT_ROLE_UNSPECIFIED
            1 -> CHAT_ROLE_USER
            2 -> CHAT_ROLE_ASSISTANT
            else -> UNRECOGNIZED
        }
    }
}
