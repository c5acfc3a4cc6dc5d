/*
 * Turns pointer transform gestures into zoom and pan for an image preview, reading and writing
 * scale, offset and related values through shared KimiMutableState holders. On each gesture event
 * the scale is multiplied by the zoom factor and clamped. The first zoom event of a gesture stores
 * an anchor in unscaled zone coordinates. The offset is then recomputed through calOffset, whose
 * callback decides whether the event is consumed. At gesture end an overshoot past initScale plus
 * 5 springs back, and the anchor is reset to Unspecified so the next gesture captures a fresh one.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

/**
 * Holds no state of its own, so several instances built over the same holders act on the same view
 * state.
 */
internal class PhotoViewGestureHandler(
    private val onGesture: (Boolean) -> Unit,
    private val scale: KimiMutableState<Float>,
    private val initScale: KimiMutableState<Float>,
    private val canvasSize: KimiMutableState<Size>,
    private val imgSize: KimiMutableState<Size>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val offset: KimiMutableState<Offset>,
    private val animateTrans: KimiMutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The canConsumeGesture lambda reports true only while zoomed past 1x, and
        // calculateNewScale feeds back the current scale.
        detectCustomTransformGestures(
            onGestureEnd = { _, _, _, _, _ ->
                //手势结束
                if (getScale(scale) - getInitScale(initScale) > 4 + 1) {
                    //当放大超过上限之后还原到上限
                    setScale(scale, getInitScale(initScale) + 4 + 1) //超过上限回弹到上限
                    // Re-anchors the offset at the clamped scale. For example, with initScale 1
                    // and scale 7.5, 6.5 exceeds 5, so scale becomes 6 and the anchor is
                    // multiplied by 5.
                    setOffset(
                        offset, calOffset(
                            getCanvasSize(canvasSize), getImgSize(imgSize),
                            getScale(scale), //越过限制回弹
                            getZoneCenterOffset(zoneCenterOffset) * (getScale(scale) - 1)
                        )
                    )
                    // Only this snap-back sets animateTrans true; every move event sets it back to
                    // false.
                    setAnimateTrans(animateTrans, true)
                    // Logs at error level, but only when a snap-back happened.
                    Log.e(
                        "PhotoView",
                        message = { "onGestureEnd: scale=${getScale(scale)}, offset=${getOffset(offset)}" })
                }
                //还原zone坐标系里对应的偏移量
                setZoneCenterOffset(zoneCenterOffset, Offset.Unspecified)
                onGesture(true)
            },
            calculateNewScale = { getScale(scale) },
            canConsumeGesture = { getScale(scale) > 1 },
            onGesture = { pan, centroid, zoom, _, _, _ ->
                val oldScale = getScale(scale)
                //对scale的变化添加限制 最大10 之后可以试试对手势交互限流
                setScale(scale, (oldScale * zoom).coerceAtLeast(1f))
                setScale(
                    scale,
                    if (getScale(scale) - oldScale > 10) oldScale + 10 else getScale(scale)
                )
                val canvas = getCanvasSize(canvasSize)
                //Canvas画布的中心点offset
                val center = Offset(canvas.width / 2, canvas.height / 2)
                //zoom手势 手指中心点与Canvas画布的中点距离 pan为了排除偏移量
                if (isZoom(zoom) && getZoneCenterOffset(zoneCenterOffset) == Offset.Unspecified) {
                    // Dividing by oldScale maps the point to unscaled zone coordinates. For
                    // example, offset (0,0), center (500,800), pan (20,0) and oldScale 2 give
                    // (240,400).
                    setZoneCenterOffset(
                        zoneCenterOffset,
                        (getOffset(offset)
                                + center
                                - pan) / oldScale //对应在zone坐标系中的偏移量
                    )
                }

                //缩放手势使用中心点距离，拖动手势距离为移动距离
                val realPoint = if (isZoom(zoom)) {//因为缩放和平移Centroid不一样 放大是右下角为正数，缩小为负数
                    // With anchor (240,400) and scale 3, realPoint is (480,800).
                    getZoneCenterOffset(zoneCenterOffset) * (getScale(scale) - 1) //如果是zoom 则需要加上zoneCenter的偏移值
                } else {//平移端是向下为正
                    // With offset (10,0), centroid (5,0) and scale 2, realPoint is (20,0).
                    getOffset(offset) + centroid * getScale(scale) //如果是pan 则需要加上centroid的偏移值
                }
                var canConsumeGesture = false
                setOffset(
                    offset, calOffset(
                        canvas,
                        getImgSize(imgSize),
                        getScale(scale),
                        realPoint,//因为上一个的偏移量不在zone坐标系中，所以需要加
                        { horizontalCan ->
                            if (getScale(scale) == getInitScale(initScale)) {
                                //当scale等于初始值的时候，如果水平方向可消费手势，则直接消费检测的手势
                                canConsumeGesture = if (abs(centroid.x) > abs(centroid.y)) {
                                    // At the initial scale, a move that is mostly horizontal is
                                    // consumed whatever calOffset reports.
                                    true
                                } else {
                                    // A mostly vertical move, or one with equal components, defers
                                    // to calOffset's horizontal answer.
                                    horizontalCan
                                }
                            } else {
                                // Once zoomed away from initScale, only calOffset's horizontal
                                // answer decides.
                                canConsumeGesture = horizontalCan
                            }
                        })
                )
                //当处于缩放状态则不消费手势
                if (isZoom(zoom)) {
                    // Zoom events are never reported as consumed, overriding the callback's
                    // result.
                    canConsumeGesture = false
                }
                setAnimateTrans(animateTrans, false)
                onGesture(false)
                Log.e("PhotoView", message = {
                    "scale:${getScale(scale)}, offset:${getOffset(offset)} -(zoom=$zoom，" +
                            " isZoom(${zoom > 1f})," +
                            " pan=$centroid, center=$center, centroid=$pan), " +
                            "realPoint=$realPoint, zomeCenterOffset=${getZoneCenterOffset(zoneCenterOffset)}"
                })
                canConsumeGesture
            }
        )
    }
}
