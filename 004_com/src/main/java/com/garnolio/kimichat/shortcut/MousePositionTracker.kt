/*
 * Copies the pointer position of every press or move into the shared screenshot state, so click
 * handlers can read where the pointer last was.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal class MousePositionTracker(
    private val state: ScreenshotState,
) {
    suspend fun AwaitPointerEventScope.track() {
        while (true) {
            val event = awaitPointerEvent()
            when (event.type) {
                // Only the first change is read, and other event types leave the stored position
                // as it was.
                PointerEventType.Press,
                PointerEventType.Move,
                -> state.mousePosition = event.changes.first().position

                else -> Unit
            }
        }
    }
}
