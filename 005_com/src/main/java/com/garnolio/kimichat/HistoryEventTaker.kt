/*
 * Forwards each Event to a history view model's take method and can be used as a plain callback.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.HistoryViewModel

private class HistoryEventTaker(private val receiver: HistoryViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
