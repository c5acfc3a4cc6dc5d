/*
 * Disposable effect result that ends desktop voice input. It clears the window's ASR recording
 * flag first and then dispatches FinishDesktop through onEvent.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event
import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal class VoiceInputDisposable(
    private val shortCutWindowState: ShortCutWindowState,
    private val onEvent: (Event) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // 标识录音结束
        shortCutWindowState.asrRecording = false
        // 结束桌面端语音输入
        onEvent(ChatEvents.VoiceInputOpt.FinishDesktop)
    }
}
