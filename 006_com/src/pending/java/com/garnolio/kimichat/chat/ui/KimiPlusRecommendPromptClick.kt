/*
 * Kimi Plus variant of the recommend-prompt click: it sends the prompt and logs the click against
 * the default Kimi Plus.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.ui.singleClickAction

class KimiPlusRecommendPromptClick(
    private val singleClick: Boolean,
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String,
    private val defaultKimiPlusInfo: KimiPlusInfo
) : Function0<Unit> {
    override fun invoke() {
        // Both branches do the same two steps in the same order; singleClick only decides whether
        // they run through singleClickAction.
        if (singleClick) {
            singleClickAction(
                action = KimiPlusRecommendPromptAction(
                    onRecommendPromptClick,
                    prompt,
                    defaultKimiPlusInfo
                )
            )
        } else {
            onRecommendPromptClick.invoke(prompt)
            ChatTracker.clickRecommendPrompt(kimiPlusInfo = defaultKimiPlusInfo)
        }
    }
}
