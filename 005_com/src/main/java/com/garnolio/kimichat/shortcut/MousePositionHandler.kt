/*
 * Keeps ScreenshotState.mousePosition in step with the pointer: a move copies the first change's
 * position, and leaving resets it to Offset.Zero.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** 鼠标位置指针事件处理器：跟踪鼠标位置，离开窗口后复位。 */
private class MousePositionHandler(
    private val state: ScreenshotState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                // Other event types, such as press or release, leave the position unchanged;
                // events are not consumed.
                when (event.type) {
                    PointerEventType.Move -> {
                        state.mousePosition = event.changes.first().position
                    }

                    PointerEventType.Exit -> {
                        // Zero also marks no pointer present, so a real position at the origin
                        // reads the same.
                        state.mousePosition = Offset.Zero
                    }
                }
            }
        }
    }
}
