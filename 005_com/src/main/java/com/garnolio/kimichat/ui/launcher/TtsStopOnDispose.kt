/*
 * Used as a Compose disposable effect result. When the effect is disposed, it sends an event to
 * stop text-to-speech, with a reason label.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

private class TtsStopOnDispose(
    private val onEvent: (Event) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("launcher_footer_dispose")))
    }
}
