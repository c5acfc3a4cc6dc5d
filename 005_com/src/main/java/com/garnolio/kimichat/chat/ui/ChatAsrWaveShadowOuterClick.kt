/*
 * Zero-argument click callback that sends the voice-input Cancel event to onChatEvent, either
 * through singleClickAction when singleClick is set or directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class ChatAsrWaveShadowOuterClick(
    private val singleClick: Boolean,
    private val onChatEvent: (Event) -> Unit) : Function0<Unit> {
    override fun invoke() {
        // Both branches send the same event; only the singleClickAction wrapping differs.
        if (singleClick) {
            singleClickAction {
                onChatEvent(ChatEvents.VoiceInputOpt.Cancel)
            }
        } else {

            onChatEvent(ChatEvents.VoiceInputOpt.Cancel)
        }
    }
}
