/*
 * Adapts a ChatScreenViewModel into a plain (Event) -> Unit function by passing each event to its
 * take method.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

internal class ChatScreenViewModelTake(private val receiver: ChatScreenViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
