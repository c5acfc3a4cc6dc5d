/*
 * Groups the request and response bodies for creating a share of chat segments, with snake_case
 * keys for the chat id, segment ids and file items.
 */
package com.garnolio.kimichat.share.model

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.MessageItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CreateShare {

    @Serializable
    data class Req(
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("segment_ids")
        val segmentIds: List<String> = emptyList(),
        val title: String = "",
    )


    @Serializable
    data class Resp(
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("file_items")
        val fileItems: List<Attachment> = emptyList(),
        val id: String = "",
        val items: List<MessageItem> = emptyList(),
        val title: String = "",
        val total: Int = 0,
        val track: String = "",
    ) {
        /**
         * A response counts as usable only when id is non-empty; since every field has a default,
         * a body without id still deserializes but fails this check.
         */
        fun valid(): Boolean {
            return id.isNotEmpty()
        }

    }
}
