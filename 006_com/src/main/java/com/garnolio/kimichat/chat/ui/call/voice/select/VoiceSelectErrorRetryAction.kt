/*
 * Wraps onRetry as a no-argument function, where invoke delegates to performClick, which runs it.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

class VoiceSelectErrorRetryAction(
    private val onRetry: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        onRetry()
    }
}
