/*
 * Turns vertical drags into dialog dismissal. Each drag step is added to the shared dragOffset. On
 * release, the offset either snaps back to zero or the dialog closes. The offset is held in state
 * passed in from outside, so other code can read it while the drag is in progress.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.composables.core.DialogState
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * [Modifier.pointerInput] 回调：拖拽关闭与手势状态。
 */
internal class DragToCloseDialogPointerInput(
    private val draggable: Boolean,
    private val dragToCloseThreshold: Float,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
    private val dragOffset: KimiMutableState<Offset>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // When draggable is false the handler returns at once, so no drag is ever detected.
        if (draggable) {
            detectDragGestures(
                onDragEnd = {
                    // 未超过阈值则回弹，否则关闭对话框
                    if (dragOffset.value.y < dragToCloseThreshold) {
                        dragOffset.value = Offset.Zero
                    } else {
                        // The caller's dismiss callback runs first, and then the dialog is hidden.
                        onDismissRequest()
                        dialogState.visible = false
                    }
                },
                onDrag = { change, dragAmount ->
                    val dragY = dragOffset.value + dragAmount
                    dragOffset.value = Offset(0f, dragY.y.coerceAtLeast(0f))
                }
            )
        }
    }
}
