/*
 * Lets a vertical drag move an unzoomed image. Each drag step adds its vertical amount to a shared
 * padding offset. On release, a non-zero offset is reset to zero and the tap callback fires. Drag
 * detection is set up only if scale is exactly 1f when the handler runs.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

private class DragGestureHandler(
    private val scale: KimiMutableState<Float>,
    private val onTapEvent: () -> Unit,
    private val paddingOffset: MutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (scale.value == 1f) {
            detectVerticalDragGestures(
                onDragEnd = { onDragEnd() },
                onVerticalDrag = { change, dragAmount -> onVerticalDrag(change, dragAmount) },
            )
        }
    }

    private fun onDragEnd() {
        // A drag with no net vertical movement leaves y at 0, so release does nothing. For
        // example, a total drag of +120 resets y from 120 to 0 and calls onTapEvent.
        if (paddingOffset.value.y != 0f) {
            paddingOffset.value = Offset.Zero
            onTapEvent()
        }
    }

    private fun onVerticalDrag(change: PointerInputChange, dragAmount: Float) {
        /**
         * 2025/2/6 由于共享元素限制，拖拽暂时不跟手
         */
        Log.e("PhotoView") {
            "dragAmount:${dragAmount}"
        }
        val oldOffset = paddingOffset.value
        // x is carried over unchanged while y accumulates, so steps of 10 and 15 starting from 0
        // give y = 25.
        paddingOffset.value = Offset(oldOffset.x, oldOffset.y + dragAmount)
    }

}
