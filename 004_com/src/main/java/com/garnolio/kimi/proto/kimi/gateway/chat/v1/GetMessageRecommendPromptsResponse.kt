/*
 * Holds the list of recommended prompts returned for a message as an immutable, serializable
 * value. The accessors only expose that list under other names, and one default instance is
 * shared.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetMessageRecommendPromptsResponse(
    public val prompts: List<RecommendPrompt> = kimiListOf(),
) {
    /**
     * Returns the same list object as prompts, not a copy.
     */
    public val promptsList: List<RecommendPrompt>
        get() = prompts

    public val promptsCount: Int
        get() = prompts.size

    /**
     * Default is built once with the default empty list and reused; getDefaultInstance is its
     * getter name for Java callers.
     */
    public companion object {
        @JvmStatic
        public val Default: GetMessageRecommendPromptsResponse = GetMessageRecommendPromptsResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetMessageRecommendPromptsResponse get() = Default
    }
}
