/*
 * Turns taps on the preview into actions. Single tap and long press go straight to their
 * callbacks. Double tap switches between scale 1 and a maximum tap scale derived from canvas and
 * image size. When zooming in, it records the zone center and computes a new offset through
 * calOffset. When zooming out, it resets the offset to zero, and in both cases it then sets
 * animateTrans to true.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

private class TapGestureHandler(
    private val canvasSize: KimiMutableState<Size>,
    private val offset: KimiMutableState<Offset>,
    private val imgSize: KimiMutableState<Size>,
    private val scale: KimiMutableState<Float>,
    private val zoneCenterOffset: KimiMutableState<Offset>,
    private val animateTrans: KimiMutableState<Boolean>,
    private val onLongPressEvent: () -> Unit,
    private val onTapEvent: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            // 监听双击事件
            onDoubleTap = { tapOffset -> onDoubleTap(tapOffset) },
            // 监听长按事件
            onLongPress = { onLongPressEvent() },
            // 监听点击事件
            onTap = { onTapEvent() }
        )
    }

    private fun onDoubleTap(pointerInputChange: Offset) {
        val canvasOffset = canvasSize.readCanvasSize()

        val canvasCenter = Offset(canvasOffset.width / 2, canvasOffset.height / 2)
        // This moves the tapped point toward the canvas center. With a 1000x2000 canvas (center
        // 500,1000), offset 0 and a tap at (300,800), the result is (200,200).
        val targetOffset = offset.readOffset() + canvasCenter - pointerInputChange
        val maxTapScale = canvasSize.readCanvasSize().getMaxTapScale(imgSize.readImgSize())
        // Zooms in only from a scale of 1 or less and only if maxTapScale is positive. Any already
        // zoomed state returns to 1.
        scale.writeScale(if (scale.readScale() <= 1f && maxTapScale > 0) maxTapScale else 1f)
        // Scale is read again after the write, so this branch and the offset below follow the new
        // value.
        if (scale.readScale() > 1f) {
            zoneCenterOffset.writeZoneCenterOffset(targetOffset)
        }
        offset.writeOffset(
            if (scale.readScale() > 1) {
                calOffset(
                    canvasSize.readCanvasSize(),
                    imgSize.readImgSize(),
                    scale.readScale(),
                    targetOffset * (maxTapScale - 1)
                )
            } else {
                Offset.Zero
            }
        )
        animateTrans.writeAnimateTrans(true)
        Log.e("PhotoView") { "onDoubleTap:offset=${offset.readOffset()}，scale${scale.readScale()}" }

    }
}
