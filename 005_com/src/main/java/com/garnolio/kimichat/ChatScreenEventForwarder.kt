/*
 * Callback object that forwards every Event to take on the held ChatScreenViewModel, with no
 * filtering.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

class ChatScreenEventForwarder(private val receiver: ChatScreenViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
