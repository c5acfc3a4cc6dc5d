/*
 * Nests the serializable request (a list of ids) and response bodies for prompt recommendations
 * under one holder class.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class RecommendPrompt {
    @Serializable
    data class Req(
        val ids: List<String>
    )

    /**
     * Absent keys decode to an empty list or empty string instead of failing deserialization.
     */
    @Serializable
    data class Resp(
        @SerialName("alternative_prompts")
        val alternativePrompts: List<String> = emptyList(),
        @SerialName("recommend_prompt")
        val recommendPrompt: String = "",
    )
}
