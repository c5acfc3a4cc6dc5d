/*
 * Models a deserialized enhanced-prompts reply whose accessors never return null for the
 * placeholder or the list.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetEnhancedPromptsResponse(
    @SerialName("placeholderPrompt")
    val _placeholderPrompt: EnhancedPrompt? = null,
    @SerialName("enhancedPrompts")
    val enhancedPrompts: List<EnhancedPrompt> = emptyList()
) {
    /**
     * Falls back to a default EnhancedPrompt when the field was absent, so check
     * hasPlaceholderPrompt to tell missing from default.
     */
    val placeholderPrompt: EnhancedPrompt
        get() = _placeholderPrompt ?: EnhancedPrompt()
    val hasPlaceholderPrompt: Boolean
        get() = _placeholderPrompt != null
    val enhancedPromptsList: List<EnhancedPrompt>
        get() = enhancedPrompts
    val enhancedPromptsCount: Int
        get() = enhancedPrompts.size
}
