/*
 * Shows and drives the camera capture screen of the chat file flow. ImageCapturePage renders only
 * while the file model's capture state says to show it. It turns the back gesture into a reset of
 * that state, clears focus when it leaves, and hands off to ImageCapture. ImageCaptureUI picks a
 * landscape or portrait layout from the window size, and that layout is built from the flip
 * button, the capture button and the focus and topic drawing helpers here. An integer capture
 * state gates the controls: taps shoot only at 0, flips are ignored above 0, and above 1 the
 * button becomes a spinning loader.
 */
package com.garnolio.kimichat.image.capture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalFocusManager
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.ImageCapture
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.image.ImageCaptureState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_camera_rotate
import kimi.shared.generated.resources.icon_capture_loading
import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

@Composable
fun ImageCapturePage(
    model: ChatFileViewModel,
) {
    val fileModel = model.fileModel
    // Returning before any effect is set up means the back handler and focus cleanup exist only
    // while the page is shown.
    if (!fileModel.imageCapture.isShow) {
        return
    }

    BackHandler {
        // Back replaces the whole capture state with a new default ImageCaptureState rather than
        // editing single fields.
        fileModel.imageCapture = ImageCaptureState()
    }
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so it runs once per appearance, and onDispose clears focus when the page
    // leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            focusManager.clearFocus()
        }
    }

    ImageCapture(model)
}

@Composable
fun ImageCaptureUI(
    model: ChatFileViewModel,
    cameraRotateDegrees: Int,
    cameraWidth: Int,
    cameraHeight: Int,
    captureState: Int,
    tapOffset: Offset,
    onSwitchCamera: (Boolean) -> Unit,
    onTorch: (Boolean) -> Unit,
    onCapture: (Int) -> Unit,
    cameraContent: @Composable () -> Unit,
) {
    val fileModel = model.fileModel
    val windowSize = getKimiWindowSize()

    Log.i("ImageCaptureUI") { "windowSize: $windowSize" }
    // A window wider than tall gets the landscape layout, otherwise portrait
    if (windowSize.widthDp > windowSize.heightDp) {
        // Both layouts take the arguments in a different order from this function's parameters:
        // tapOffset comes before cameraContent, and captureState comes after it.
        CaptureUILandScape(model, fileModel, cameraRotateDegrees, cameraWidth,
            cameraHeight, tapOffset, cameraContent, captureState, onSwitchCamera, onTorch, onCapture)
    } else {
        CaptureUIPortrait(model, fileModel, cameraRotateDegrees, cameraWidth,
            cameraHeight, tapOffset, cameraContent, captureState, onSwitchCamera, onTorch, onCapture)
    }
}

// The flip button switches between the camera icon and an empty box; the
// capture button has a press animation, a loading spinner and tap routing.
@Composable
internal fun FlipButton(
    captureMode: Int,
    onClick: () -> Unit,
) {
    // Mode 0 shows the rotate icon. Any other mode keeps an empty box of the same 48dp so the
    // surrounding layout does not shift.
    if (captureMode == 0) {
        Image(
            painter = painterResource(Res.drawable.icon_camera_rotate),
            contentDescription = "camera rotate button",
            modifier = Modifier
                .size(48.dp)
                .noRippleClickable(onClick = onClick)
        )
    } else {
        Box(Modifier.size(48.dp))
    }
}

@Composable
internal fun CaptureButton(
    captureState: Int,
    viewModel: ChatFileViewModel,
    captureMode: Int,
    isTorchOn: KimiMutableState<Boolean>,
    isCameraFront: Boolean,
    isLandscape: Boolean,
    onCapture: (captureMode: Int) -> Unit,
) {
    // Press flag that drives the inner disc's size. It is remembered so it survives recomposition.
    val isPress = remember { KimiMutableState(false) }
    // While captureState is above 1, the target is 720 degrees, reached linearly over 2000 ms
    // after a 60 ms delay, so the loader makes two full turns. When the state drops, it animates
    // back to 0.
    val rotateAnimation by animateFloatAsState(
        targetValue = if (captureState > 1) 360f * 2 else 0f,
        animationSpec = tween(2000,
            60,
            LinearEasing),
        label = "capture button loading",
    )
    // The inner disc shrinks from 60dp to 50dp while pressed and animates back when released.
    val buttonSize by animateDpAsState(
        if (isPress.value) 50.dp else 60.dp
    )
    if (captureState > 1) {
        Image(
            painter = painterResource(Res.drawable.icon_capture_loading),
            contentDescription = "capture button loading",
            modifier = Modifier
                .size(72.dp)
                .rotate(rotateAnimation)
        )
    } else {
        // The pointerInput keys restart the gesture block whenever the capture state, mode, camera
        // side or orientation change, so its lambdas never act on stale values.
        Box(
            modifier = Modifier
                .size(72.dp)
                .pointerInput(captureState, captureMode, isCameraFront, isLandscape) {
                    routePointerChangesTo(
                        onDown = {
                            if (it.changes.size <= 1) {
                                // Only a single-pointer down counts as a press, so multi-touch
                                // gestures leave the button untouched.
                                isPress.value = true
                            }
                        },
                        onUp = { event ->
                            if (event.changes.size > 1) return@routePointerChangesTo
                            if (isPress.value) {
                                // A tap shoots only when idle. At state 1 the button is drawn but
                                // the release does nothing, and the press flag is cleared only in
                                // this branch.
                                if (captureState == 0) {
                                    isPress.value = false
                                    // The shot is reported before the torch is switched off, so
                                    // the event records the torch as it was at the moment of the
                                    // tap. The page is "msh_pic_pre_page_upload" only for the
                                    // "edit_preview" entrance.
                                    KimiVTracker.shootEnsureClick(
                                        if (viewModel.fileModel.imageCapture.entrance == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail",
                                        KimiVTracker.getEnterMethod(viewModel.fileModel.imageCapture.entrance),
                                        if (captureMode == 0) "picture_taking_pattern" else "question_taking_pattern",
                                        if (isTorchOn.value) "open" else "close",
                                        if (isCameraFront) "cam_front" else "cam_rear",
                                        if (isLandscape) "Landscape" else "Portrait"
                                    )
                                    // The torch is turned off before onCapture is called, so the
                                    // capture callback already sees it off.
                                    if (isTorchOn.value) {
                                        isTorchOn.value = false
                                    }
                                    onCapture(captureMode)
                                }
                            }
                        }
                    )
                },
        ) {
            // Three stacked circles form the button: a 72dp white disc, a 64dp ring in
            // mainSurface, and an inner white disc whose size follows the press animation.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, CircleShape)
            )
            Spacer(
                modifier = Modifier
                    .size(64.dp)
                    .background(mainSurface, CircleShape)
                    .align(Alignment.Center)
            )
            //缩放
            Spacer(
                modifier = Modifier
                    .size(buttonSize)
                    .background(Color.White, CircleShape)
                    .align(Alignment.Center)
            )
        }
    }
}

/**
 * Private helpers that read or write the wrapped value. The flip handlers use the Boolean pair for
 * isFrontCamera.
 */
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
    // The frame is 72dp times scale, centred on the point. For example, at density 2, scale 1 and
    // focusX 500, the left edge is 500 - 72 = 428 px and the width is 144 px.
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
    // The frame is inset 20dp on each side and 250dp tall, centred vertically. With canvasHeight
    // 2000 at density 2, clipTop = (2000 - 500) / 2 = 750 and clipHeight = 500.
    val clipLeft = 20.dp.toPx()
    val clipTop = (canvasHeight - 250.dp.toPx()) / 2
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

    // The text is centred horizontally inside the frame and sits 20dp below it. In the example
    // above, its top is 750 + 500 + 40 = 1290 px.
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
    // The camera side is toggled first, so every later check and the callback see the new side.
    isFrontCamera.setValue(!isFrontCamera.getValue())
    // The torch is turned off when switching to the front camera. For example, going from rear to
    // front with the torch on gives lightOn false, then onFlipCamera(true), then a "cam_front"
    // report.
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
    // onFlipCamera(false) fires only when the front camera was active, so an already-rear camera
    // gets no extra flip call. The mode callback runs after this, with the rear camera set.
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
    // Same sequence as the right flip: toggle the side, turn off the torch if now front, notify
    // with the new side, then report it.
    isFrontCamera.setValue(!isFrontCamera.getValue())
    if (isFrontCamera.getValue() && lightOn.value) {
        lightOn.value = false
    }
    onFlipCamera(isFrontCamera.getValue())

    KimiVTracker.captureClickCameraFlip(if (isFrontCamera.getValue()) "cam_front" else "cam_rear")
}

// No-op default callbacks for routePointerChangesTo.
private val noOpPointerHandler1: (PointerEvent) -> Unit = { _: PointerEvent -> }

/**
 * Each handler is its own lambda instance with the same empty body that ignores its event.
 */
private val noOpPointerHandler2: (PointerEvent) -> Unit = { _: PointerEvent -> }

private val noOpPointerHandler3: (PointerEvent) -> Unit = { _: PointerEvent -> }
