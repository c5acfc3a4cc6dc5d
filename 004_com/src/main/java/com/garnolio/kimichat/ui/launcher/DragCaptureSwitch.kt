/*
 * Suspending step that sets the screenshot state's drag-capture flag from the shortcut window's
 * content type after a pause.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.shortcut.ScreenshotState
import com.garnolio.kimichat.ui.launcher.state.ContentType
import kotlinx.coroutines.delay

private class DragCaptureSwitch(
    private val shortCutWindowState: ShortCutWindowState,
    private val state: ScreenshotState
) {
    suspend operator fun invoke() {
        // 等待 600ms 后，仅在内容面板下启用拖拽截图
        println("ScreenshotWindow: 变化后的面板： ${shortCutWindowState.currentContentType}")
        delay(600)
        // The content type is read again after the delay, so a panel switch during the wait
        // decides the flag, and any other type turns capture off.
        state.enableDragCapture = shortCutWindowState.currentContentType == ContentType.Content
        println("ScreenshotWindow: 切换enableDragCapture： ${state.enableDragCapture}")
    }
}
