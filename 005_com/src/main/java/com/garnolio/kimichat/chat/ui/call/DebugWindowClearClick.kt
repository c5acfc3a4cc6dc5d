/*
 * Click handler that clears the call debug items, either through singleClickAction or directly,
 * depending on singleClick.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.ui.singleClickAction

private class DebugWindowClearClick(private val singleClick: Boolean,): () -> Unit{
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                ChatCallContext.clearDebugItems()
            }
        } else {
            // With singleClick false, each invocation clears the items at once.
            ChatCallContext.clearDebugItems()
        }
    }
}
