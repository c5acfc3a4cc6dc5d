/*
 * A click handler that sends onEvent a Stop TtsOpt carrying the reason close_playback_window, via
 * singleClickAction when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class TtsStopClick(
    private val singleClick: Boolean,
    private val onEvent: (ChatEvents.TtsOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        val action: () -> Unit = {
            onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("close_playback_window")))
        }
        if (singleClick) {
            singleClickAction(action = action)
        } else {
            action()
        }
    }
}
