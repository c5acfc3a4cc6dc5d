/*
 * Cancel click handler: with singleClick true the callback is passed to singleClickAction, and
 * with false it runs immediately on each click.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.ui.singleClickAction

private class VoiceEditLambda25CancelClickable(
    private val singleClick: Boolean,
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (singleClick) {
            true -> singleClickAction { cancelBlock() }
            else -> cancelBlock()
        }
    }
}
