/*
 * Sends the desktop voice-input finish event when invoked, either wrapped in singleClickAction
 * when singleClick is true or directly otherwise; the event is the same in both cases.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

internal class DesktopVoiceRecordFinishAction(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onEvent(ChatEvents.VoiceInputOpt.FinishDesktop)
            }
        } else {
            onEvent(ChatEvents.VoiceInputOpt.FinishDesktop)
        }
    }
}
