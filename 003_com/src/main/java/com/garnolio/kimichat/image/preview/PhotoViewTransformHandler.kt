/*
 * Turns pinch and pan gestures into scale and offset for a photo preview. On each update, the
 * scale is multiplied by zoom, kept at or above 1 and allowed to grow by at most 10 per step. The
 * target point is then either the pinch anchor scaled by (scale - 1) or the offset plus the pan
 * times the scale, and it is passed through calOffset. The lambda returns a boolean saying whether
 * the change is consumed, and this is always false on zoom frames. When the gesture ends, a scale
 * more than 5 above initScale is pulled back with animation, and the anchor is reset so the next
 * pinch picks a new one.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlin.math.abs

class PhotoViewTransformHandler(
    private val onGesture: (Boolean) -> Unit,
    private val scale: KimiMutableState<Float>,
    private val initScale: KimiMutableState<Float>,
    private val canvasSize: KimiMutableState<Size>,
    private val imgSize: KimiMutableState<Size>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val offset: KimiMutableState<Offset>,
    private val animateTrans: KimiMutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectCustomTransformGestures(
            onGesture = { centroid, pan, zoom, rotation, mainPointer, changes ->
                val beforeScale = scale.value
                scale.value = (scale.value * zoom).coerceAtLeast(1f)

                // 单次缩放增量最多 10
                scale.value = if (scale.value - beforeScale > 10f) beforeScale + 10f else scale.value
                val viewCenterOfset = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)
                if (isZoom(zoom) && zoneCenterOffset.value == Offset.Unspecified){
                    // The anchor is set only on the first isZoom frame of a gesture and is divided
                    // by beforeScale to store it in unscaled units. For example, with zero offset,
                    // a 1000x2000 canvas, centroid (300,500) and beforeScale 1, the anchor is
                    // (200,500); at scale 2.5, realPoint becomes (300,750).
                    zoneCenterOffset.value = (offset.value + viewCenterOfset - centroid) / beforeScale
                }
                val realPoint = if (isZoom(zoom))
                    zoneCenterOffset.value * (scale.value - 1)
                else offset.value + pan * scale.value
                var changesConsume = false

                offset.value = calOffset(
                    canvasSize.value,
                    imgSize.value,
                    scale.value,
                    realPoint
                ) {
                    //未缩放且为水平移动手势时消费，否则沿用回调给出的结果
                    changesConsume =
                        (scale.value == initScale.value && abs(pan.x) > abs(pan.y)) || it
                }

                if (isZoom(zoom)) { changesConsume = false }//放大消费
                animateTrans.value = false
                onGesture(false)
                Log.e("PhotoView") {
                    "scale:${scale.value}, offset:${offset.value}"+ " -(zoom=$zoom，" +
                            " isZoom(${zoom > 1f})," + " pan=$pan," +
                            " center=$viewCenterOfset," +
                            " centroid=$centroid), realPoint=$realPoint" +
                            ", zomeCenterOffset=${zoneCenterOffset.value}"
                }
                changesConsume
            },
            onGestureEnd = { _, _, _, _, _ ->
                if (scale.value - initScale.value > 5f) {
                    // For example, if initScale is 1 and scale is 8, the scale snaps to 6, and the
                    // offset is recomputed from the same anchor.
                    scale.value = initScale.value + 5f
                    offset.value = calOffset(
                        canvasSize.value,
                        imgSize.value,
                        scale.value,
                        zoneCenterOffset.value * (scale.value - 1)
                    )
                    // The snap back is animated, unlike the per-frame updates, which set
                    // animateTrans to false.
                    animateTrans.value = true
                    Log.e("PhotoView") { "onGestureEnd: scale=${scale.value}, offset=${offset.value}" }
                }
                zoneCenterOffset.value = Offset.Unspecified
                onGesture(true)
            },
            getScale = {
                scale.value
            },
            onInterceptTouchEvent = {
                // 有缩放
                scale.value > 1f
            }
        )
    }
}
