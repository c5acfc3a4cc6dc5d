/*
 * Sends the prompt to the recommend-prompt callback and only then logs the click with ChatTracker
 * for the default Kimi Plus.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

class KimiPlusRecommendPromptAction(
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String,
    private val defaultKimiPlusInfo: KimiPlusInfo
) : Function0<Unit> {
    override fun invoke() {
        onRecommendPromptClick.invoke(prompt)
        ChatTracker.clickRecommendPrompt(info = defaultKimiPlusInfo)
    }
}
