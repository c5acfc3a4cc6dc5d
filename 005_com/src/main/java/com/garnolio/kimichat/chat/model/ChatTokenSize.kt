package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Token budget check before sending a message with files (`/api/chat/{id}/token_size`): how far the
 * text plus the referenced files would go past the chat's context.
 */
class ChatTokenSize {

    /**
     * Body of the token size check: the text being sent and its file references. Both default to
     * empty, so Request() checks an empty message.
     */
    @Serializable
    data class Request(
        @SerialName("text")
        val text: String = "",
        /** Ids of the files attached to the message. */
        @SerialName("refs")
        val fileRefs: List<String> = emptyList(),
    )

    /**
     * overSizePercent is how far the current chat would go past its limit (0 when it fits);
     * newChatOverSize is the same for a fresh chat, telling whether starting over would help.
     */
    @Serializable
    data class Response(
        @SerialName("over_size_percent")
        val overSizePercent: Float = 0f,
        @SerialName("new_chat_over_size")
        val newChatOverSize: Float = 0f,
    )
}
