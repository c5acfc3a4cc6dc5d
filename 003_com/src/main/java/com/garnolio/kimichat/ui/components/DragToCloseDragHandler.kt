/*
 * Pointer handler that lets a dialog be dragged downward and dismisses it when released far
 * enough. Drags build up in the shared dragOffset state with x kept at zero and y never negative.
 * On release, y is compared with dragToCloseThreshold to decide between snapping back and
 * dismissing.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.composables.core.DialogState
import com.garnolio.kimichat.common.state.KimiMutableState

internal class DragToCloseDragHandler(
    private val draggable: Boolean,
    private val dragToCloseThreshold: Float,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
    private val dragOffset: KimiMutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When the dialog is not draggable, the handler returns at once and no drags are tracked.
        if (draggable) {
            detectDragGestures(
                onDragEnd = {
                    onDragEnd(dragToCloseThreshold, onDismissRequest, dialogState, dragOffset)
                },
                onDrag = { change, dragAmount ->
                    onDrag(dragOffset, change, dragAmount)
                }
            )
        }
    }

    private fun onDragEnd(
        dragToCloseThreshold: Float,
        onDismissRequest: () -> Unit,
        dialogState: DialogState,
        dragOffset: KimiMutableState<Offset>,
    ) {
        // Example: with a threshold of 200, a y of 150 snaps back to zero, while a y of 200 or
        // more dismisses and hides the dialog.
        if (dragOffset.value.y < dragToCloseThreshold) {
            dragOffset.value = Offset.Zero
        } else {
            onDismissRequest()
            dialogState.visible = false
        }
    }

    private fun onDrag(
        dragOffset: KimiMutableState<Offset>, change: PointerInputChange, dragAmount: Offset
    ) {
        val up = dragOffset.value + dragAmount
        // Horizontal movement is dropped and y stops at zero, so a y of 30 plus a drag of -50
        // gives 0.
        dragOffset.value = Offset(0f, up.y.coerceAtLeast(0f))
    }
}
