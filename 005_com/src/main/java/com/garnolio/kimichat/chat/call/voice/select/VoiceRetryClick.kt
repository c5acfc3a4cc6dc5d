/*
 * Wraps a retry callback as a no-argument function, optionally routing each call through
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimichat.ui.singleClickAction

private class VoiceRetryClick(
    private val singleClick: Boolean,
    private val onRetry: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // When singleClick is false, onRetry runs directly and singleClickAction is bypassed.
        if (singleClick) {
            singleClickAction {
                this.onRetry()
            }
        } else {
            onRetry()
        }
    }
}
