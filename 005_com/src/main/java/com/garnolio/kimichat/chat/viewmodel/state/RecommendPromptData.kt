/*
 * Serializable prompt suggestion whose fields all have defaults, so decoding tolerates missing
 * keys.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import kotlinx.serialization.Serializable

@Serializable
data class RecommendPromptData(
    val text: String = "",
    val icon: String = "",
    val type: String = RecommendPromptType.QUESTION.value
)
