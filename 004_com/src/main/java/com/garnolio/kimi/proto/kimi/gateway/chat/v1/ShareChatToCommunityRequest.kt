/*
 * Serializable request naming a chat and the ids of its messages to share; omitted fields decode
 * to an empty chat id and an empty list.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ShareChatToCommunityRequest(
    @SerialName("chatId")
    val chatId: String = "",
    @SerialName("messageIds")
    val messageIds: List<String> = kimiListOf(),
) {
    companion object {
        /**
         * Java callers reach this shared instance as getDefaultInstance(), and Default returns the
         * same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ShareChatToCommunityRequest = ShareChatToCommunityRequest()
        val Default: ShareChatToCommunityRequest get() = default
    }

    val messageIdsList: List<String>
        get() = messageIds

    val messageIdsCount: Int
        get() = messageIds.size
}
