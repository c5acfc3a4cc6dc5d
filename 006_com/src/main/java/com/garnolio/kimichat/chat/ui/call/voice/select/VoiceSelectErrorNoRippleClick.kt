/*
 * Runs onRetry directly, or inside singleClickAction through VoiceSelectErrorRetryAction when
 * singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.ui.singleClickAction

class VoiceSelectErrorNoRippleClick(
    private val singleClick: Boolean,
    private val onRetry: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        // singleClick is fixed per instance, so the branch never changes between clicks.
        if (singleClick) {
            singleClickAction { VoiceSelectErrorRetryAction(onRetry)() }
        } else {
            onRetry()
        }
    }
}
