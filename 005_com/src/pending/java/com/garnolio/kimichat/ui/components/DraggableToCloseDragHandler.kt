/*
 * Tracks a downward-only drag offset through the read and write helpers and, on release, either
 * resets it or calls the dismiss callback, comparing against the threshold held in state.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.state.KimiMutableState

private class DraggableToCloseDragHandler(
    private val state: DraggableToCloseState,
    private val onDismissRequest: () -> Unit,
    private val dragOffset: KimiMutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {

        // Detection is installed unconditionally, so every drag gesture updates the offset.
        detectDragGestures(
            onDragEnd = {
                handleDragEnd()
            },
            onDrag = { change, offset ->
                handleDrag(change, offset)
            }
        )
    }

    private fun handleDragEnd() {
        val offset = readDraggableToCloseOffset(dragOffset)
        // Below the threshold the offset returns to zero; at or above it only onDismissRequest
        // runs, and the offset is left as it was.
        if (offset.y < state.dragToCloseThreshold) {
            writeDraggableToCloseOffset(dragOffset, Offset(0f, 0f))
        } else {
            onDismissRequest()
        }
    }

    private fun handleDrag(change: PointerInputChange, offset: Offset) {
        val current = readDraggableToCloseOffset(dragOffset)
        // Only y is kept and clamped at zero, so y 10 plus a delta of (5, -25) becomes (0, 0).
        val newY = (current + offset).y.coerceAtLeast(0f)
        writeDraggableToCloseOffset(dragOffset, Offset(0f, newY))
    }
}
