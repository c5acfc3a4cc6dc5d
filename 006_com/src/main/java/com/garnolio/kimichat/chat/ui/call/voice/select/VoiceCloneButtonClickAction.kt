/*
 * Adapts the clone-button callback to a no-argument function, where invoke and performClick both
 * run onCloneClick.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

class VoiceCloneButtonClickAction(
    private val onCloneClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        onCloneClick()
    }
}
