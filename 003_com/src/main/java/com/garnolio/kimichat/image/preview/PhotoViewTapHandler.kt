/*
 * Handles taps on a zoomable photo: a double tap switches between the unzoomed view and the scale
 * from getMaxTapScale, while single taps and long presses only call the given callbacks. It writes
 * the same shared state holders as PhotoViewTransformHandler (scale, offset, zoneCenterOffset,
 * animateTrans) and sets animateTrans so the double-tap change is animated.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.getMaxTapScale
import com.garnolio.kimichat.common.state.KimiMutableState

class PhotoViewTapHandler(
    private val canvasSize: KimiMutableState<Size>,
    private val offset: KimiMutableState<Offset>,
    private val imgSize: KimiMutableState<Size>,
    private val scale: KimiMutableState<Float>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val animateTrans: KimiMutableState<Boolean>,
    private val onLongPressEvent: () -> Unit,
    private val onTapEvent: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A double tap zooms in only when scale is at most 1 and tapScale is positive; otherwise
        // it resets to 1. For example, with a 1000x2000 canvas, zero offset and a tap at
        // (300,500), the center is (500,1000), so downOffsetToCenterOffset is (200,500); with
        // tapScale 3, calOffset receives (400,1000).
        detectTapGestures(
            onDoubleTap = {
                val viewCenterOfset =
                    Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)

                val downOffsetToCenterOffset =
                    offset.value + viewCenterOfset - it

                val tapScale =
                    getMaxTapScale(
                        canvasSize.value,
                        imgSize.value
                    )

                scale.value =
                    if (scale.value <= 1f && tapScale > 0) tapScale else 1f


                if (scale.value > 1f) {
                    // This stores the tap anchor in the state shared with
                    // PhotoViewTransformHandler. That handler only computes its own pinch anchor
                    // while this value is Offset.Unspecified.
                    zoneCenterOffset.value = downOffsetToCenterOffset

                }

                offset.value = if (scale.value <= 1f)
                    Offset.Zero
                else
                    calOffset(
                        canvasSize.value,
                        imgSize.value,
                        scale.value,
                        downOffsetToCenterOffset * (tapScale - 1)
                    )

                animateTrans.value = true
                Log.e("PhotoView") { "onDoubleTap:offset=${offset.value}\uFF0Cscale${scale.value}" }
            },
            onLongPress = {
                onLongPressEvent()
            },
            onTap = {
                onTapEvent()
            })
    }
}
