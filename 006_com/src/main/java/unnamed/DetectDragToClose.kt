/*
 * Turns drag gestures into a vertical-only dialog offset held in the shared dragOffset state; on
 * release, that offset decides between resetting and dismissing.
 */
package unnamed

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.composables.core.DialogState

// Lets the dialog be dragged down; past the threshold it is dismissed, otherwise it snaps back.
suspend fun PointerInputScope.detectDragToClose(
    draggable: Boolean,
    dragToCloseThreshold: Float,
    onDismissRequest: () -> Unit,
    dialogState: DialogState,
    dragOffset: MutableState<Offset>
) {
    if (draggable) {
        // Each drag step drops x and clamps y at 0, so dragging upward never pushes the offset
        // negative.
        detectDragGestures(
            onDragEnd = {
                if (dragOffset.value.y < dragToCloseThreshold) {
                    // The comparison is strict: with a threshold of 200f, releasing at y=150f
                    // resets, while y=200f dismisses.
                    dragOffset.value = Offset.Zero
                } else {
                    onDismissRequest()
                    dialogState.visible = false
                }
            },
            onDrag = { _, dragAmount ->
                val newOffset = dragOffset.value + dragAmount
                val constrainedOffset = newOffset.y.coerceAtLeast(0f)
                dragOffset.value = Offset(0f, constrainedOffset)
            }
        )
    }
}
