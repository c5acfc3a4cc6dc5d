/*
 * Holds one page of chat messages and the token for the next page. A field missing on decode falls
 * back to an empty string or an empty list.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ListMessagesResponse is the response message for ListMessages.
 */
@Serializable
@Stable
public data class ListMessagesResponse(
    @SerialName("nextPageToken")
    public val nextPageToken: String = "",
    @SerialName("messages")
    public val messages: List<ChatMessage> = kimiListOf(),
) {
    /**
     * messagesList and messagesCount read straight from messages, so they always match it.
     */
    public val messagesList: List<ChatMessage>
        get() = messages

    public val messagesCount: Int
        get() = messages.size

    public companion object {
        /**
         * Default is created once and shared, and both default and the JVM getter
         * getDefaultInstance return that same instance.
         */
        public val Default: ListMessagesResponse = ListMessagesResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListMessagesResponse get() = Default
    }
}
