/*
 * Logs the shortcut window's current panel, waits, then enables drag capture on the screenshot
 * state only when the Content panel is showing, and logs the result.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.shortcut.ScreenshotState
import com.garnolio.kimichat.ui.launcher.state.ContentType

import kotlinx.coroutines.delay

internal class ShortCutDragCaptureEffect(
    private val shortCutWindowState: ShortCutWindowState,
    private val state: ScreenshotState,
) {
    suspend operator fun invoke() {
        println("ScreenshotWindow: 变化后的面板： ${shortCutWindowState.currentContentType}")
        delay(600L)
        // The panel type is read again after the 600 ms wait, so a change made during the wait
        // decides the result.
        state.enableDragCapture = shortCutWindowState.currentContentType == ContentType.Content
        println("ScreenshotWindow: 切换enableDragCapture： ${state.enableDragCapture}")
    }
}
