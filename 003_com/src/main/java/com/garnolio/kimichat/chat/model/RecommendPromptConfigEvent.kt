/*
 * Serializable event carrying chat and group ids, where use_search defaults to true when omitted.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendPromptConfigEvent(
    @SerialName("chat_id") val chatId: String,
    @SerialName("group_id") val groupId: String,
    @SerialName("use_search") val useSearch: Boolean = true
)
