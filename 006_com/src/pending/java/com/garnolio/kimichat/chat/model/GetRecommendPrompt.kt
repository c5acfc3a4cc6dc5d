/*
 * Holds the serializable request and response for recommended prompts, mapping chat and group ids
 * to snake_case JSON keys.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class GetRecommendPrompt {

    @Serializable
    data class Req(
        @SerialName(value = "chat_id")
        val chatId: String = "",
        @SerialName(value = "group_id")
        val groupId: String = ""
    )

    /**
     * Every field has a default, so JSON missing a key still decodes, and absent questions become
     * an empty list.
     */
    @Serializable
    data class Resp(
        @SerialName(value = "chat_id")
        val chatId: String = "",
        @SerialName(value = "group_id")
        val groupId: String = "",
        val questions: List<String> = emptyList()
    )
}
