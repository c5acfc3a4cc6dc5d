/*
 * Click handler that turns edit status on and calls ChatTracker.enterChatSelect(true), wrapping
 * both in singleClickAction when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.ui.singleClickAction

internal class HistoryItemClick(
    private val singleClick: Boolean,
    private val onEditStatusChange: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onEditStatusChange(true)
                ChatTracker.enterChatSelect(true)
            }
        } else {
            // Same two calls in the same order, run directly without the singleClickAction
            // wrapper.
            onEditStatusChange(true)
            ChatTracker.enterChatSelect(true)
        }
    }
}
