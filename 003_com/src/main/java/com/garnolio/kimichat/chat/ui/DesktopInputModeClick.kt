/*
 * Sends FinishDesktop to the chat event handler on click, using a shared mutable timestamp to drop
 * rapid repeat clicks.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class DesktopInputModeClick(
    private val lastClickTime: Ref.LongRef,
    private val onChatEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onChatEvent(ChatEvents.VoiceInputOpt.FinishDesktop)
        }
        // The time is stored even for dropped clicks, so with the previous click at 0 and taps at
        // 1000, 1300 and 1700 ms, only the first fires.
        lastClickTime.element = currentTimeMillis()
    }
}
