/*
 * Groups prompt suggestions into a closed set: one case wraps any data, and three are singletons
 * whose text comes from string resources.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_answer
import kimi.shared.generated.resources.deep_research_recommend_prompt
import kimi.shared.generated.resources.regenerate

sealed class RecommendPromptItem(
    val prompt: RecommendPromptData
) {
    /**
     * Exposes the same instance as both promptData and prompt.
     */
    data class Normal(val promptData: RecommendPromptData) : RecommendPromptItem(promptData)
    /**
     * The text is read once, when the object is initialized, and stays fixed afterward.
     */
    data object ContinueAnswer :
        RecommendPromptItem(RecommendPromptData(text = getStringResource(Res.string.continue_answer)))

    data object DeepResearchClarify :
        RecommendPromptItem(RecommendPromptData(text = getStringResource(Res.string.deep_research_recommend_prompt)))

    data object ImageRegenerate :
        RecommendPromptItem(RecommendPromptData(text = getStringResource(Res.string.regenerate)))
}
