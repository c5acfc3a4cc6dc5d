package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Enhanced prompt. */
@Serializable
@Stable
data class EnhancedPrompt(
    @SerialName("id")
    val id: String = "",
    @SerialName("userPrompt")
    val userPrompt: String = "",
)
