/*
 * Wraps a cancel callback as a click handler that simply runs it.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

private class VoiceEditCancelClick(
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        cancelBlock()
    }
}
