/*
 * Adapts the view model's take method to a plain (Event) -> Unit function, passing each event
 * unchanged.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

// Forwards events to the view model.
internal class ChatViewModelTakeReference(
    private val receiver: ChatViewModel
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
