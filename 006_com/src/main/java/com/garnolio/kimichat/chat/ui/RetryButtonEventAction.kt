/*
 * Binds onEvent and one message item into a no-argument function that sends RetryGenerateMessage
 * for that item; RetryButtonClickAction hands it to singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

class RetryButtonEventAction(
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {
    override fun invoke() {
        onEvent(ChatEvents.RetryGenerateMessage(messageItem))
    }
}
