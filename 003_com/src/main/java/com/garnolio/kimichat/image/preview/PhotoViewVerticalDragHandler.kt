/*
 * Tracks vertical drags on an unzoomed photo as the y part of paddingOffset. When a drag that
 * moved it ends, the offset is reset to zero and onTapEvent is called.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

class PhotoViewVerticalDragHandler(
    private val scale: KimiMutableState<Float>,
    private val onTapEvent: () -> Unit,
    private val paddingOffset: MutableState<Offset>
) : PointerInputEventHandler {
    /**
     * onVerticalDrag{}
     * 竖直滑动手势监听，只在无缩放状态下生效。
     */

    override suspend fun PointerInputScope.invoke() {
        // The scale is read once, when invoke starts, so the detector is installed only if it is
        // exactly 1f at that moment.
        if (scale.value == 1f) {

            detectVerticalDragGestures(
                onDragEnd = {
                    if (paddingOffset.value.y != 0f) {
                        paddingOffset.value = Offset.Zero
                        onTapEvent()
                    }
                },
            ) { pinterInputChange, dragAmount ->
                Log.e("PhotoView") { "dragAmount:$dragAmount" }
                // Drag amounts accumulate; for example, drags of 12 and then -4 give y = 8.
                paddingOffset.value = paddingOffset.value.copy(y = paddingOffset.value.y + dragAmount)
            }

        }

    }

}
