/*
 * Holds a serializable response with an optional placeholder prompt and a list of enhanced
 * prompts. It exposes read-only accessors, and the placeholder falls back to a default when
 * absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * GetEnhancedPrompts 响应
 */
@Serializable
@Stable
data class GetEnhancedPromptsResponse(
    @SerialName("placeholderPrompt")
    val _placeholderPrompt: EnhancedPrompt? = null,
    @SerialName("enhancedPrompts")
    val enhancedPrompts: List<EnhancedPrompt> = kimiListOf(),
) {
    /**
     * Never null: an unset field yields EnhancedPrompt.default, so check hasPlaceholderPrompt to
     * tell an absent prompt from a default one.
     */
    val placeholderPrompt: EnhancedPrompt
        get() = _placeholderPrompt ?: EnhancedPrompt.default

    val hasPlaceholderPrompt: Boolean
        get() = _placeholderPrompt != null

    val enhancedPromptsList: List<EnhancedPrompt>
        get() = enhancedPrompts

    val enhancedPromptsCount: Int
        get() = enhancedPrompts.size

    companion object {
        /**
         * Shared empty instance, seen from Java as getDefaultInstance; Default returns this same
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetEnhancedPromptsResponse = GetEnhancedPromptsResponse()
        val Default: GetEnhancedPromptsResponse get() = default
    }
}
