/*
 * Routes drag gestures to ScreenshotState's start, move and end handlers while drag capture is
 * enabled.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** 拖拽捕获指针事件处理器：启用拖拽捕获时，把拖拽的开始、移动与结束交给状态处理；手动拖拽期间忽略。 */
private class DragCaptureHandler(private val state: ScreenshotState) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The flag is read once when the handler starts; if it is false, no drags are detected
        // until the pointer input restarts.
        if (!state.enableDragCapture) return
        // Each callback checks isManuallyDragging on every event, so a manual drag suppresses
        // capture without stopping detection. onDrag passes the absolute position, not the drag
        // amount.
        detectDragGestures(
            onDragStart = { startPoint ->
                if (state.isManuallyDragging) return@detectDragGestures
                state.handleDragStart(startPoint)
            },
            onDragEnd = {
                if (state.isManuallyDragging) return@detectDragGestures
                state.handleDragEnd()
            },
            onDrag = { change, _ ->
                if (state.isManuallyDragging) return@detectDragGestures
                state.handleDrag(change.position)
            },
        )
    }
}
