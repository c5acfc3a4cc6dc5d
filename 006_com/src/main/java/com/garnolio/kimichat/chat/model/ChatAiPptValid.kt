/*
 * Nests a serializable request of chat and segment ids with a response holding one valid flag,
 * false by default.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class ChatAiPptValid {

    @Serializable
    data class Req(
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("outline_seg_id")
        val segmentId: String = "",
    )

    @Serializable
    data class Resp(
        val valid: Boolean = false,
    )
}
