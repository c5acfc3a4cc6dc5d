/*
 * Serializable record of an action and category tied to a chat and segment; defaults let decoding
 * succeed when keys are absent.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionLog(
    val action: String = "",
    val category: String = "",
    @SerialName("chat_info") val chatInfo: ChatInfo = ChatInfo(),
) {
    /**
     * Encoded and decoded under the chat_info key.
     */
    @Serializable
    data class ChatInfo(
        @SerialName("chat_id") val chatId: String = "",
        @SerialName("segment_id") val segmentId: String = "",
    )
}
