/*
 * Waits 200 ms, then emits a KimiPlusSelectOpt event carrying Open; if the coroutine is cancelled
 * during the delay, no event is sent.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import kotlinx.coroutines.delay

private suspend fun openKimiPlusAfterDelayStep4(onChatEvent: (Event) -> Unit) {
    delay(200L)
    onChatEvent(ChatEvents.KimiPlusSelectOpt(ChatEvents.KimiPlusSelectOpt.Open))
}
