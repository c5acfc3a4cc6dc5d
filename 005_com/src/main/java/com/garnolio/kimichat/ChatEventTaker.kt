/*
 * Forwards each Event to a chat screen view model's take method and can be used as a plain
 * callback.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

private class ChatEventTaker(private val receiver: ChatScreenViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
