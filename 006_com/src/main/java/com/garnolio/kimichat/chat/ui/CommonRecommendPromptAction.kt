/*
 * Click handler that passes its fixed prompt text to the recommend-prompt callback.
 */
package com.garnolio.kimichat.chat.ui

class CommonRecommendPromptAction(
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String
) : Function0<Unit> {
    override fun invoke() {
        onRecommendPromptClick.invoke(prompt)
    }
}
