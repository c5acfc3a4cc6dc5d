/*
 * Network response model carrying recommended prompt strings.
 */
package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Prompts are read from the JSON key recommend_prompts; an absent key gives an empty list.
 */
@Serializable
data class ShowCaseRecommendPrompts(
    @SerialName("recommend_prompts") val recommendPrompts: List<String> = emptyList()
) : BaseResponse()
