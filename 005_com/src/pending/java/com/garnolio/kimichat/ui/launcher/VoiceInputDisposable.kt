package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * Voice-input disposal: stops recording and sends the desktop finish event.
 */
internal class VoiceInputDisposable(
    private val shortCutWindowState: ShortCutWindowState,
    private val onEvent: (ChatEvents) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // Recording stops when the effect leaves composition, even if no stop click came.
        shortCutWindowState.asrRecording = false
        // The finish event is sent after the state is cleared, on every dispose.
        onEvent(ChatEvents.VoiceInputOpt.finishDesktop)
    }
}
