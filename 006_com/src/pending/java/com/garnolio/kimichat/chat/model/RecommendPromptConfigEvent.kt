/*
 * Serializable event holding a chat id and a group id under snake_case JSON keys; neither has a
 * default, so both keys are required when decoding.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendPromptConfigEvent(
    @SerialName("chat_id")
    val chatId: String,
    @SerialName("group_id")
    val groupId: String
)
