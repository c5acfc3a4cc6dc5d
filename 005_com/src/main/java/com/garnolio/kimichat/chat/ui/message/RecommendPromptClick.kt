/*
 * Wraps a recommended-prompt tap as a no-argument function. A tap passes the prompt text to the
 * callback and reports the click to ChatTracker. Taps are debounced against a caller-owned
 * LongRef, so instances that share one ref also share the 500 ms window.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class RecommendPromptClick(
    private val lastClickTime: Ref.LongRef,
    private val onRecommendPromptClick: (String) -> Unit,
    private val prompt: String,
    private val kimiPlus: KimiPlus,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onRecommendPromptClick(prompt)
            // The tracker gets a one-based position, so index 0 is reported as 1.
            ChatTracker.clickRecommendPrompt(kimiPlus, index + 1)
        }
        // The time is stamped even on an ignored tap, so taps kept under 500 ms apart never fire.
        lastClickTime.element = currentTimeMillis()
    }
}
