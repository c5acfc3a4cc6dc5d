/*
 * Wraps the view model so it can be passed wherever an event handler function is expected,
 * forwarding each event unchanged.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

private class ChatScreenEventTaker(
    private val viewModel: ChatScreenViewModel,
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
