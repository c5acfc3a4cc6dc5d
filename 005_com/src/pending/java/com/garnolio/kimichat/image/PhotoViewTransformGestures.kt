/*
 * Drives pinch-zoom and pan of a photo view through detectCustomTransformGestures, writing scale
 * and offset into state holders shared with the caller. While a gesture runs, the scale stays
 * between 1 and 10. The target offset comes from a zoom anchor captured once per zoom gesture, or
 * from the current offset plus the scaled pan, and calOffset turns that target into the new
 * offset. When the gesture ends, a scale above 5 is set back to 5 with an animated offset, and the
 * anchor is cleared so the next zoom captures a new one.
 */
package com.garnolio.kimichat.image

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.log.Log

private suspend fun PointerInputScope.detectPhotoViewTransformGestures(
    scale: MutableState<Float>,
    canvasSize: MutableState<Size>,
    imgSize: MutableState<Size>,
    zoomCenterOffset: MutableState<Offset>,
    offset: MutableState<Offset>,
    animateTrans: MutableState<Boolean>
) {
    // Holds the centroid's distance from the canvas centre at anchor capture and is reused with
    // zoomCenterOffset across the gesture.
    var zoomBaseOffset = Offset.Zero
    detectCustomTransformGestures(
        onGestureEnd = { _: Offset, _: Offset, _: Float, _: Float, _: PointerInputChange ->
            if (scale.value > 5f) {
                // Pinching may overshoot to 10; the overshoot is snapped back here using the same
                // anchor formula.
                scale.value = 5f
                offset.value = calOffset(
                    canvasSize.value,
                    imgSize.value,
                    scale.value,
                    zoomCenterOffset.value * scale.value + zoomBaseOffset
                )
                animateTrans.value = true
                Log.e("PhotoView", "onGestureEnd: scale=${scale.value}, offset=${offset.value}")
            }
            zoomCenterOffset.value = Offset.Unspecified
        },
        calBaseScale = {
            scale.value
        },
        canConsume = {
            scale.value > 1.0f
        },
        onGesture = { centroid: Offset, pan: Offset, zoom: Float, rotation: Float, mainEvent: PointerInputChange, changes: List<PointerInputChange> ->
            val oriScale = scale.value

            scale.value = (scale.value * zoom).run { if (this < 1f) 1f else this }
            scale.value = if (scale.value > 10f) 10f else scale.value

            val center = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)


            // Remember the zoom anchor (relative to the unscaled image) once per zoom gesture
            if (zoom.isZoom() && zoomCenterOffset.value == Offset.Unspecified) {
                // Dividing by the scale at gesture start makes the anchor scale-independent, so
                // multiplying by scale and adding the base offset later gives the offset for any scale.
                zoomCenterOffset.value = (offset.value + center - centroid) / oriScale
                zoomBaseOffset = centroid - center
            }

            val realPoint = if (zoom.isZoom()) {
                // Example: anchor (100,0), scale 2 and base (-50,0) give (150,0).
                zoomCenterOffset.value * scale.value + zoomBaseOffset
            } else {
                offset.value + pan * scale.value
            }

            var dragBoundExceeded = false
            offset.value = calOffset(
                canvasSize.value,
                imgSize.value,
                scale.value,
                realPoint
            ) { dragBoundExceeded = it }

            if (zoom.isZoom()) {
                // A bound hit while zooming is not reported; the flag returned below is the
                // lambda's result for the detector.
                dragBoundExceeded = false
            }

            animateTrans.value = false
            Log.e(
                "PhotoView",
                "scale:${scale.value}, offset:${offset.value} -(zoom=$zoom， isZoom(${zoom > 1f}), pan=$pan, center=$center, centroid=$centroid), realPoint=$realPoint, zomeCenterOffset=${zoomCenterOffset.value}",
            )
            dragBoundExceeded
        }
    )
}
