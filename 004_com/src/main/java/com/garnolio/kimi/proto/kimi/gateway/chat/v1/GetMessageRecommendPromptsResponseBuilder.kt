/*
 * Copies a response into editable RecommendPromptBuilder objects, one per prompt, and build()
 * turns them back into a new immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class GetMessageRecommendPromptsResponseBuilder(
    source: GetMessageRecommendPromptsResponse = GetMessageRecommendPromptsResponse(),
) {
    /**
     * Holds a mutable list, but it is typed as List, so callers change it by assigning a new list.
     */
    public var prompts: List<RecommendPromptBuilder> = source.prompts.map { it.newBuilder() }.toMutableList()

    /**
     * Each call builds every prompt builder again and returns a new response.
     */
    public fun build(): GetMessageRecommendPromptsResponse = GetMessageRecommendPromptsResponse(
        prompts = prompts.map { it.build() },
    )
}
