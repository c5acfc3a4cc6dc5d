/*
 * Passes a recommended prompt to its callback, either through singleClickAction wrapped in
 * CommonRecommendPromptAction or, when singleClick is false, directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class CommonRecommendPromptClick(
    private val singleClick: Boolean,
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = CommonRecommendPromptAction(onRecommendPromptClick, prompt))
        } else {
            onRecommendPromptClick.invoke(prompt)
        }
    }
}
