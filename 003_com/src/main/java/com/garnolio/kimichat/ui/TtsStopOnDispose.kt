/*
 * Disposable-effect result that, when its effect leaves composition, sends a TTS stop event tagged
 * with a launcher footer reason.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

class TtsStopOnDispose(private val onEvent: (Event) -> Unit) :
    DisposableEffectResult {
    override fun dispose() {
        onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("launcher_footer_dispose")))
    }
}
