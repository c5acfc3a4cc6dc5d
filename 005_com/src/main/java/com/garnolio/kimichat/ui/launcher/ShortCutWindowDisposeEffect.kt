/*
 * Runs when the shortcut window's effect is disposed: it records how long the window was open,
 * marks the main window as active again and restores the text-to-speech auto-play setting.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType

class ShortCutWindowDisposeEffect(
    private val startTime: Long,
    private val ttsEnable: Boolean,
) : DisposableEffectResult {

    override fun dispose() {
        // Elapsed milliseconds since startTime; for example, a start of 1000 and a current time of
        // 4500 give 3500.
        val duration = System.currentTimeMillis() - startTime
        DesktopTracker.trackShortCutLeave(duration)
        KimiDataCenter.activeWindowType = WindowType.Main
        ChatTtsService.setAutoPlay(ttsEnable)
    }
}
