/*
 * Wraps an untyped receiver as an event callback that casts it to ChatScreenViewModel and calls
 * take.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

private class ChatScreenTakeFunction(private val receiver: Any?) : (Event) -> Unit {
    override fun invoke(event: Event) {
        (receiver as ChatScreenViewModel).take(event)
    }
}
