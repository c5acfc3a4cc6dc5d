/*
 * Handles clicks on the desktop voice-record icon, debounced through a caller-owned LongRef
 * timestamp, and starts desktop voice input only while the ASR state is Idle.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class DesktopVoiceRecordIconClickAction(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            if (model.asrState == AsrState.Idle) {
                onEvent(ChatEvents.VoiceInputOpt.startDesktop { NoOpStringHandler(it) })
            }
        }
        // Refreshed even for ignored clicks, so steady rapid tapping stays suppressed until a 500
        // ms gap occurs.
        lastClickTime.element = currentTimeMillis()
    }
}
