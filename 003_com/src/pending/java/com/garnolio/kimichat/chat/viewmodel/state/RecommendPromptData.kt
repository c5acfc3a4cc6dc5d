/*
 * Holds one suggested prompt for serialization, with defaults for every field so that absent keys
 * still decode.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendPromptData(
    val text: String = "",
    val icon: String = "",
    val type: String = RecommendPromptType.QUESTION.value,

    @SerialName("completion_options")
    val completionOptions: CompletionOptions = CompletionOptions(),
)
