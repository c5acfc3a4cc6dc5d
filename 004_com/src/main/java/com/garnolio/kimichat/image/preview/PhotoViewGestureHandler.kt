/*
 * Turns pointer gestures on a photo preview into zoom and pan state held in shared
 * KimiMutableState values. Each move event updates scale, an anchor point and offset, and returns
 * whether the event should be intercepted. When the gesture ends, a large zoom is pulled back, the
 * anchor is cleared and the caller is told the gesture ended. The canvas size, image size and
 * initial scale are read here but never written.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.math.abs

/**
 * Every constructor state is read and written by the lambdas in invoke, so the owner sees scale
 * and offset change as events arrive; onGesture gets false on each move event and true at gesture
 * end.
 */
private class PhotoViewGestureHandler(
    val onGesture: (shouldDismiss: Boolean) -> Unit,
    val scale: KimiMutableState<Float>,
    val initScale: KimiMutableState<Float>,
    val canvasSize: KimiMutableState<Size>,
    val imgSize: KimiMutableState<Size>,
    val zoneCenterOffset: KimiMutableState<Offset>,
    val offset: KimiMutableState<Offset>,
    val animateTrans: KimiMutableState<Boolean>
) :
    PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The gesture-end callback clamps scale to initScale + 5, so with initScale 1 a scale of 8
        // becomes 6. The move callback caps growth at 10 per event, so old 2 with zoom 7 gives 12
        // instead of 14, and it never lets scale fall below 1.
        detectCustomTransformGestures(
            onGestureEnd = { centroid, pan, zoom, rotation, mainPointer ->
                if (scale.value - initScale.value > 5f) {
                    //gesture end: reduce scale
                    scale.value = initScale.value + 5f
                    //de-transformed mapped point scaled back to real offset
                    val realPoint = calOffset(
                        canvasSize.value,
                        imgSize.value,
                        scale.value,
                        //x,y * (s-1) 等止于从屏幕中心到柔性点的距离*缩放变化
                        zoneCenterOffset.value * (scale.value - 1)
                    )
                    // The offset is rebuilt from the kept anchor at the clamped scale, so the
                    // point under the fingers stays put.
                    offset.value = realPoint
                    // Only this clamp path sets animateTrans to true, and every move event sets it
                    // back to false.
                    animateTrans.value = true
                    Log.e("PhotoView") { "onGestureEnd: scale=${scale.value}, offset=${offset.value}" }
                }
                zoneCenterOffset.value = Offset.Unspecified
                onGesture(true)
            },
            getScale = { scale.value },
            // only consume pointer events while the image is zoomed in
            onInterceptTouchEvent = { event: PointerEvent -> scale.value > 1f },
            onGesture = { centroid: Offset, pan: Offset, zoom: Float, rotation: Float, mainPointer: PointerInputChange, changes: List<PointerInputChange> ->
                val old = scale.value
                //update scale
                scale.value = (scale.value * zoom).coerceAtLeast(1f)
                scale.value = if (scale.value - old > 10f) old + 10f else scale.value
                val center = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)
                if (isZoom(zoom)) {
                    //如果第一次是双指缩放，则计算共同中心基于屏幕中心的偏移点 真实点判定
                    if (zoneCenterOffset.value == Offset.Unspecified) {
                        //缩放中心——公式(offset + center - centroid) / scale
                        zoneCenterOffset.value = (offset.value + center - centroid) / old
                    }
                }
                //zoomCenetrOffset更新时，基于当前scale的 该点偏移。zoom/gestureEnd结束时清空。
                // dy、zoom时同一时机更新时间 只有一个生效 取决于下一行
                val gestureRealPoint = if (isZoom(zoom)) {
                    // For example, offset (0,0), a 1000x2000 canvas (center 500,1000), centroid
                    // (300,800) and old 2 give anchor (100,100), which becomes (200,200) at scale
                    // 3.
                    zoneCenterOffset.value * (scale.value - 1)
                } else {
                    // A drag adds the pan, multiplied by the current scale, to the existing
                    // offset.
                    offset.value + pan * scale.value
                }
                var intercept = false
                //如果scale是初始scale，且拖动方向更水平，向上拦截
                // calculate new offset
                offset.value = calOffset(
                        canvasSize.value,
                        imgSize.value,
                        scale.value,
                        gestureRealPoint
                    ) {
                        // At the initial scale, a mostly horizontal drag is always intercepted;
                        // otherwise the flag that calOffset passes in decides.
                        if (scale.value == initScale.value) {
                            intercept = if (abs(pan.x) > abs(pan.y)) true else it
                        } else {
                            intercept = it
                        }
                    }
                if (isZoom(zoom)) {
                    // A zoom step never intercepts, whatever calOffset reported.
                    intercept = false
                }
                animateTrans.value = false
                onGesture(false)
                Log.e("PhotoView") {
                    "scale:${scale.value}, offset:${offset.value} -(zoom=$zoom， isZoom(${zoom > 1}), pan=$pan, center=$center, centroid=$centroid), realPoint=$gestureRealPoint, zomeCenterOffset=${
                        zoneCenterOffset.value
                    }"
                }
                intercept
            })
    }

}
