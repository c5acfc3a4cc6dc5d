/*
 * Feeds drag gestures into the screenshot state while drag capture is enabled, and skips each
 * callback during a manual drag. A drag start also clears any arrow markers.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

internal class ScreenshotDragHandler(
    private val state: ScreenshotState,
    private val arrowMarkerState: ArrowMarkerState?,
) {
    suspend fun PointerInputScope.invoke() {
        // The flag is read once when this block starts. If it is false, no drag detection runs.
        if (!state.enableDragCapture) return

        detectDragGestures(
            onDragStart = { offset ->
                if (!state.isManuallyDragging) {
                    state.handleDragStart(offset)
                    arrowMarkerState?.clearMarkers()
                }
            },
            onDragEnd = {
                if (!state.isManuallyDragging) {
                    state.handleDragEnd()
                }
            },
            onDrag = { change, _ ->
                if (!state.isManuallyDragging) {
                    state.handleDrag(change.position)
                }
            },
        )
    }
}
