/*
 * Turns drag gestures into a downward-only offset for a dialog and, on release, either snaps the
 * dialog back or dismisses it. The drag lambda accumulates into the shared dragOffset state, and
 * the end lambda reads that same state to choose the outcome.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.composables.core.DialogState
import com.garnolio.kimichat.common.state.KimiMutableState

private class DragToCloseDialogDragHandler(
    private val draggable: Boolean,
    private val dragToCloseThreshold: Float,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
    private val dragOffset: KimiMutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When draggable is false no detector is installed, so this handler never changes the
        // offset.
        if (draggable) {
            detectDragGestures(
                onDragEnd = {
                    handleDragEnd()
                },
                onDrag = { change, offset ->
                    handleDrag(change, offset)
                }
            )
        }
    }

    private fun handleDragEnd() {
        val offset = dragOffset.value
        // With a threshold of 100, a release at y 80 resets the offset to zero, while a release at
        // y 120 runs the callback and then hides the dialog.
        if (offset.y < dragToCloseThreshold) {
            dragOffset.value = Offset(0f, 0f)
        } else {
            onDismissRequest()
            dialogState.visible = false
        }
    }

    private fun handleDrag(change: PointerInputChange, offset: Offset) {
        val current = dragOffset.value
        // Horizontal movement is dropped and y is clamped at zero, so y 30 plus an upward delta of
        // 50 gives 0, not -20.
        val newY = (current + offset).y.coerceAtLeast(0f)
        dragOffset.value = Offset(0f, newY)
    }
}
