/*
 * Turns vertical drags into an accumulated offset and, on release, expands, snaps back or
 * dismisses. Both callbacks share dragOffset: onDrag adds each delta but keeps only y, and
 * onDragEnd reads y and usually resets it.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.DraggableToCloseState

internal class DraggableToCloseDragHandler(
    private val state: DraggableToCloseState,
    private val onDragToFull: () -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dragOffset: KimiMutableState<Offset>,
    private val onDragOffset: (Offset) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                val offsetY = dragOffset.value.y
                when {
                    // An upward (negative) drag only counts when a full threshold is set; with
                    // threshold 100, y -60 snaps back and y -150 calls onDragToFull.
                    offsetY < 0 && state.dragToFullThreshold > 0 -> {
                        if (offsetY > -state.dragToFullThreshold) {
                            dragOffset.value = Offset.Zero
                        } else {
                            onDragToFull()
                            dragOffset.value = Offset.Zero
                        }
                    }

                    // With close threshold 200, y 150 snaps back, while y 250 falls through to
                    // dismissal, which leaves the offset unreset.
                    offsetY < state.dragToCloseThreshold -> {
                        dragOffset.value = Offset.Zero
                    }

                    else -> {
                        onDismissRequest()
                    }
                }
            },
            onDrag = { _, offset ->
                val newOffset = dragOffset.value + offset
                dragOffset.value = if (state.dragToFullThreshold > 0) {
                    onDragOffset(offset)

                    Offset(0f, newOffset.y)
                } else {
                    // Without a full threshold y is clamped at 0, so the content cannot move above
                    // its rest position.
                    Offset(0f, newOffset.y.coerceAtLeast(0f))
                }
            }
        )
    }
}
