/*
 * A click handler that toggles playback by reporting isPlaying to TtsAsrTracker and then sending a
 * TtsOpt event to onEvent, wrapped by singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class TtsPlayClick(
    private val singleClick: Boolean,
    private val isPlaying: Boolean,
    private val onEvent: (ChatEvents.TtsOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        val action: () -> Unit = {
            TtsAsrTracker.playbackWindowPause(isPlaying)
            if (isPlaying) {
                onEvent.invoke(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Pause))
            } else {
                onEvent.invoke(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Resume))
            }
        }
        if (singleClick) {
            singleClickAction(action = action)
        } else {
            action()
        }
    }
}
