/*
 * Handles taps on a photo view. A double tap switches between the unzoomed state and the scale
 * from getMaxTapScale, anchored on the tapped point, and then asks for an animated transition. A
 * single tap reaches onTapEvent only while the photo is not zoomed. All view state lives in
 * MutableState holders shared with the caller.
 */
package com.garnolio.kimichat.image

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.log.Log

private suspend fun PointerInputScope.detectPhotoViewTapGestures(
    canvasSize: MutableState<Size>,
    offset: MutableState<Offset>,
    imgSize: MutableState<Size>,
    scale: MutableState<Float>,
    zoomCenterOffset: MutableState<Offset>,
    animateTrans: MutableState<Boolean>,
    onTapEvent: () -> Unit
) {
    detectTapGestures(
        onDoubleTap = { doubleTapPos ->
            val center = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)
            val zoomCenterOffsetMyself = offset.value + center - doubleTapPos
            val tempScale = getMaxTapScale(canvasSize.value, imgSize.value)
            scale.value = if (scale.value <= 1f && tempScale > 0) tempScale else 1f
            if (scale.value > 1f) zoomCenterOffset.value = zoomCenterOffsetMyself

            offset.value = if (scale.value <= 1f) {
                Offset.Zero
            } else {
                // Example: canvas 1000x2000 gives centre (500,1000); offset zero and tap
                // (300,1000) give (200,0); tempScale 3 passes (400,0).
                calOffset(
                    canvasSize.value,
                    imgSize.value,
                    scale.value,
                    zoomCenterOffsetMyself * (tempScale - 1f)
                )
            }
            animateTrans.value = true
            Log.e("PhotoView") { "onDoubleTap:offset=${offset.value}，scale${scale.value}" }
        },
        onTap = {
            if (scale.value <= 1.0f) {
                onTapEvent()
            }
        }
    )
}
