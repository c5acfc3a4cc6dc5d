/*
 * Lets a ChatCallViewModel act as an (Event) -> Unit callback by passing each Event to take.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.ChatCallViewModel

internal class TakeEventHandler(private val viewModel: ChatCallViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
