/*
 * Holds the serializable request and response bodies for creating a share of chat segments,
 * mapping chatId and segmentIds to snake_case JSON keys.
 */
package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class CreateShare {
    @Serializable
    public data class Req(
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("segment_ids")
        val segmentIds: List<String> = emptyList(),
        val title: String = "",
    )

    @Serializable
    public data class Resp(
        @SerialName("chat_id")
        val chatId: String = "",
        val id: String = "",
        val title: String = "",
        val total: Int = 0,
        val track: String = "",
    ) {
        /**
         * An id missing from the JSON defaults to an empty string, so such a response fails this
         * check.
         */
        fun valid(): Boolean = id.isNotEmpty()
    }
}
