/*
 * Three kinds of prompt suggestion: normal prompts that carry their own data, and two fixed
 * actions, continue and regenerate, that build their text from string resources and leave the icon
 * empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_answer
import kimi.shared.generated.resources.regenerate

sealed class RecommendPromptItem(
    val prompt: RecommendPromptData
) {
    data class Normal(val promptData: RecommendPromptData) : RecommendPromptItem(promptData)

    /**
     * The text is resolved once, when the object first initializes, and stays fixed afterwards.
     */
    data object ContinueAnswer : RecommendPromptItem(
        RecommendPromptData(
            text = getStringResource(Res.string.continue_answer),
            icon = ""
        )
    )

    data object ImageRegenerate : RecommendPromptItem(
        RecommendPromptData(
            text = getStringResource(Res.string.regenerate),
            icon = ""
        )
    )
}
