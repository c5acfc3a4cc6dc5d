/*
 * Wraps a retry tap as a no-argument function that sends a RetryGenerateMessage event for one
 * message item to the chat event callback.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class RetryButtonClick(
    private val singleClick: Boolean,
    private val onChatEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {

    override fun invoke() {
        // When singleClick is set, the event is sent through singleClickAction; otherwise it is
        // sent straight away.
        if (singleClick) {
            singleClickAction(action = {
                onChatEvent(ChatEvents.RetryGenerateMessage(messageItem))
            })
        } else {
            onChatEvent(ChatEvents.RetryGenerateMessage(messageItem))
        }

    }
}
