/*
 * Serves as an (Event) -> Unit callback passing each event unchanged to HistoryViewModel.take.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.HistoryViewModel

class HistoryEventForwarder(private val receiver: HistoryViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
