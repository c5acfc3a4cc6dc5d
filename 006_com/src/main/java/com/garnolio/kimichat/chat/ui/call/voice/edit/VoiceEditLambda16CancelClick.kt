/*
 * Click handler that just forwards to the given cancel callback.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

private class VoiceEditLambda16CancelClick(
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        cancelBlock()
    }
}
