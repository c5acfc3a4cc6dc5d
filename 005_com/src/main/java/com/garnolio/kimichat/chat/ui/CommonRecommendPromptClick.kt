/*
 * Click handler that passes its stored prompt to onRecommendPromptClick, going through
 * singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

private class CommonRecommendPromptClick(
    private val singleClick: Boolean,
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onRecommendPromptClick(prompt)
            }
        } else {
            // Without the flag, the callback runs on every invoke.
            onRecommendPromptClick(prompt)
        }
    }
}
