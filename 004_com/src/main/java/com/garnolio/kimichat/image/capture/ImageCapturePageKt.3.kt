package com.garnolio.kimichat.image.capture

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState

private fun KimiMutableState<Boolean>.setValue(value: Boolean) {
    this.value = value
}

private fun KimiMutableState<Boolean>.getValue(): Boolean = value

private fun KimiMutableState<IntSize>.getValue(): IntSize = value

private fun KimiMutableState<IntSize>.setValue(value: IntSize) {
    this.value = value
}

private fun State<Dp>.getValue(): Dp = value

private fun KimiMutableState<Int>.getValue(): Int = value

private fun KimiMutableState<Int>.setValue(value: Int) {
    this.value = value
}

// Draws the focus frame centred on the given point, scaled by [scale].
internal fun DrawScope.drawCaptureFocus(focusX: Int, scale: Float, focusY: Int) {
    // The 72dp square's top-left sits 36dp (half its side) before the point, so the point is its
    // centre; at scale 1.5 the side is 108dp.
    drawFocusRect(
        focusX - 36.dp.toPx() * scale,
        focusY - 36.dp.toPx() * scale,
        72.dp.toPx() * scale,
        72.dp.toPx() * scale
    )
}

// Dims everything outside the topic frame, draws its corners and the hint text centred below it.
internal fun DrawScope.drawCaptureTopic(
    canvasHeight: Int,
    canvasWidth: Int,
    extraMaskPadding: Dp,
    textLayoutResult: TextLayoutResult
) {
    val clipLeft = 20.dp.toPx()
    // Centres the 250dp-high frame vertically: at density 2 on a 2000px canvas, top = (2000 - 500)
    // / 2 = 750px.
    val clipTop = (canvasHeight - 250.dp.toPx()) / 2
    // Leaves a 20dp margin on each side: 1080px wide at density 3 gives 1080 - 120 = 960px.
    val clipWidth = canvasWidth - 2 * 20.dp.toPx()
    val clipHeight = 250.dp.toPx()
    52.dp.toPx()
    72.dp.toPx()
    drawMask(
        extraMaskPadding,
        clipTop,
        clipHeight,
        clipLeft,
        clipWidth,
        canvasWidth.toFloat(),
        canvasHeight.toFloat()
    )
    drawCorners(clipLeft, clipTop, clipHeight, clipWidth)

    // The text is centred horizontally within the frame and starts 20dp below its bottom edge.
    drawText(
        textLayoutResult = textLayoutResult,
        color = Color.White,
        topLeft = Offset(
            clipLeft + (clipWidth - textLayoutResult.size.width) / 2,
            clipTop + clipHeight + 20.dp.toPx()
        )
    )
}

private fun onRightFlipClick(
    captureState: Int,
    lightOn: KimiMutableState<Boolean>,
    onFlipCamera: (Boolean) -> Unit,
    isFrontCamera: KimiMutableState<Boolean>
) {
    // Flipping is ignored while a capture is in progress.
    if (captureState > 0) {
        return
    }
    isFrontCamera.setValue(!isFrontCamera.getValue())
    // Turning to the front camera also turns the light off; turning back to the rear camera leaves
    // it off.
    if (isFrontCamera.getValue() && lightOn.value) {
        lightOn.value = false
    }
    onFlipCamera(isFrontCamera.getValue())

    KimiVTracker.captureClickCameraFlip(if (isFrontCamera.getValue()) "cam_front" else "cam_rear")
}

// Switching the capture mode returns to the rear camera first.
private fun onSwitchCaptureModeClick(
    onFlipCamera: (Boolean) -> Unit,
    onSwitchCaptureMode: (Int) -> Unit,
    isFrontCamera: KimiMutableState<Boolean>,
    captureMode: Int
) {
    // onFlipCamera is called only when the front camera was active, so a mode switch from the rear
    // camera makes no flip call.
    if (isFrontCamera.getValue()) {
        isFrontCamera.setValue(false)
        onFlipCamera(false)
    }
    onSwitchCaptureMode(captureMode)
}

private fun onBottomFlipClick(
    captureState: Int,
    lightOn: KimiMutableState<Boolean>,
    onFlipCamera: (Boolean) -> Unit,
    isFrontCamera: KimiMutableState<Boolean>
) {
    // Flipping is ignored while a capture is in progress.
    if (captureState > 0) {
        return
    }
    isFrontCamera.setValue(!isFrontCamera.getValue())
    // Same rule as the right flip button: the front camera never keeps the light on.
    if (isFrontCamera.getValue() && lightOn.value) {
        lightOn.value = false
    }
    onFlipCamera(isFrontCamera.getValue())

    KimiVTracker.captureClickCameraFlip(if (isFrontCamera.getValue()) "cam_front" else "cam_rear")
}

// No-op default callbacks for routePointerChangesTo.
private val noOpPointerHandler1: (PointerEvent) -> Unit = { _: PointerEvent -> }

private val noOpPointerHandler2: (PointerEvent) -> Unit = { _: PointerEvent -> }

private val noOpPointerHandler3: (PointerEvent) -> Unit = { _: PointerEvent -> }
