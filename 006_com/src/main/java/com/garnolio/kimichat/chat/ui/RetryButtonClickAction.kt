/*
 * A retry click handler that asks for the message to be regenerated, either through
 * singleClickAction wrapping a RetryButtonEventAction or by sending RetryGenerateMessage directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class RetryButtonClickAction(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {
    override fun invoke() {
        // Both branches send the same event; only this one goes through singleClickAction.
        if (singleClick) {
            singleClickAction(action = RetryButtonEventAction(onEvent, messageItem))
        } else {
            onEvent(ChatEvents.RetryGenerateMessage(messageItem))
        }
    }
}
