/*
 * Suspends for 200 ms and then sends KimiPlusSelectOpt with Open; cancelling the calling coroutine
 * during the wait drops the event.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import kotlinx.coroutines.delay

private suspend fun openKimiPlusAfterDelayStep5(onChatEvent: (Event) -> Unit) {
    delay(200L)
    onChatEvent(ChatEvents.KimiPlusSelectOpt(ChatEvents.KimiPlusSelectOpt.Open))
}
