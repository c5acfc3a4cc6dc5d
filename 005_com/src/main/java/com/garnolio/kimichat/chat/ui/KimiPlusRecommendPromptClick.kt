/*
 * Click handler that passes its prompt to onRecommendPromptClick and then reports the click to
 * ChatTracker with the default KimiPlusInfo, going through singleClickAction when singleClick is
 * set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.ui.singleClickAction

private class KimiPlusRecommendPromptClick(
    private val singleClick: Boolean,
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String,
    private val defaultKimiPlusInfo: KimiPlusInfo,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onRecommendPromptClick(prompt)
                // Tracking sits in the same block as the callback, so it runs exactly when the
                // callback does.
                ChatTracker.clickRecommendPrompt(defaultKimiPlusInfo)
            }
        } else {
            onRecommendPromptClick(prompt)
            ChatTracker.clickRecommendPrompt(defaultKimiPlusInfo)
        }
    }
}
