/*
 * Defines the serializable request and response for fetching recommended prompts of a chat and
 * group; the response merges structured actions and plain questions into one list.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class GetRecommendPrompt {
    @Serializable
    data class Req(
        @SerialName("chat_id") val chatId: String = "",
        @SerialName("group_id") val groupId: String = "",
    )

    @Serializable
    data class Resp(
        @SerialName("chat_id") val chatId: String = "",
        @SerialName("group_id") val groupId: String = "",
        val questions: List<String> = emptyList(),
        val actions: List<RecommendPromptData> = emptyList(),
    ) {
        fun getRecommendPromptList(): List<RecommendPromptData> {
            // Actions keep their order and come first, then each question is wrapped as a
            // RecommendPromptData; two actions and three questions yield five items.
            return actions + questions.map { RecommendPromptData(it) }
        }
    }

}
