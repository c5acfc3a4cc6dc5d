/*
 * Mutable counterpart of GetEnhancedPromptsResponse. The constructor turns each nested prompt into
 * a builder, callers edit those builders, and build converts them back into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

/**
 * GetEnhancedPrompts 响应
 */
class GetEnhancedPromptsResponseBuilder(response: GetEnhancedPromptsResponse = GetEnhancedPromptsResponse()) {
    var _placeholderPrompt: EnhancedPromptBuilder? = response._placeholderPrompt?.newBuilder()

    var enhancedPrompts: List<EnhancedPromptBuilder> = response.enhancedPrompts.map {
        it.newBuilder()
    }.toMutableList()

    /**
     * Builds the prompts in list order; a null placeholder builder stays null in the result.
     */
    fun build(): GetEnhancedPromptsResponse {
        val _placeholderPrompt = this._placeholderPrompt?.build()
        val enhancedPrompts = this.enhancedPrompts.map {
            it.build()
        }
        return GetEnhancedPromptsResponse(
            _placeholderPrompt,
            enhancedPrompts,
        )
    }
}
