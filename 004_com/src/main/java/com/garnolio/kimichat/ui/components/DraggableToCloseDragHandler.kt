/*
 * Tracks a vertical drag that either dismisses a panel or snaps it back. Each drag event adds the
 * pointer delta to dragOffset, sets x to zero and clamps y at zero, so the offset can only move
 * down from its rest position. When the drag ends, y is compared with state.dragToCloseThreshold.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.state.KimiMutableState

private class DraggableToCloseDragHandler(
    private val state: DraggableToCloseState,
    private val onDismissRequest: () -> Unit,
    private val dragOffset: KimiMutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                if (dragOffset.value.y < state.dragToCloseThreshold) {
                    dragOffset.value = Offset.Zero
                } else {
                    onDismissRequest.invoke()
                }
            },
            onDrag = { change, dragAmount ->
                val nextOffset = dragOffset.value + dragAmount
                dragOffset.value = Offset(
                    0f,
                    nextOffset.y.coerceAtLeast(0f)
                )
            }
        )
    }
}
