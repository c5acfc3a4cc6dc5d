/*
 * Wraps onClick as a no-argument function, where invoke and performClick both run it.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

class VoiceCloneItemClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        onClick()
    }
}
