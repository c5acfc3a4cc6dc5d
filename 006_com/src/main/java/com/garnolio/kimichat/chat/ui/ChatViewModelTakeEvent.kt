/*
 * Adapts a ChatViewModel to a plain (Event) -> Unit callback, passing each event to its take
 * method.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

private class ChatViewModelTakeEvent(private val receiver: ChatViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
