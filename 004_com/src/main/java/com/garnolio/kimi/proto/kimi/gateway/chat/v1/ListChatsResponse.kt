/*
 * Holds one page of a chat listing as a serializable value: a next-page token plus the regular and
 * pinned chats, each defaulting to empty so JSON missing a field still decodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListChatsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("chats")
    val chats: List<Chat> = kimiListOf(),
    @SerialName("pinnedChats")
    val pinnedChats: List<Chat> = kimiListOf(),
) {
    val chatsList: List<Chat>
        get() = chats

    val chatsCount: Int
        get() = chats.size

    val pinnedChatsList: List<Chat>
        get() = pinnedChats

    val pinnedChatsCount: Int
        get() = pinnedChats.size

    companion object {
        val Default: ListChatsResponse = ListChatsResponse()
        /**
         * Renames the JVM getter to getDefaultInstance; it returns the same instance as Default
         * rather than building a new one.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListChatsResponse get() = Default
    }
}
