/*
 * Click handler that runs the cancel callback, routed through singleClickAction when singleClick
 * is true and called directly otherwise.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.ui.singleClickAction

private class VoiceEditCancelClickable(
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
