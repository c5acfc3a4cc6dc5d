/*
 * Builds the camera capture screen in Compose, in a landscape layout and a portrait layout. Each
 * layout fills the screen with a surface that absorbs taps and shows a close control that replaces
 * model.imageCapture with a fresh ImageCaptureState. It also shows a preview box fitted to the
 * camera frame's aspect ratio, plus side or bottom controls. Mode and state come down from
 * ChatFileModel and the camera dimensions, and user actions go back up through onSwitchCamera,
 * onTorch, onCapture and writes to model.captureMode. Preview sizing takes two passes:
 * onSizeChanged stores the measured container in state, and the next composition picks a
 * width-bound or height-bound aspect modifier, whose own measured size then sizes the topic mask.
 * DrawScope helpers supply the focus rectangle, rounded corner brackets and a four-rect dim mask.
 */
package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.noRippleClickable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_capture_front_torch_off
import kimi.shared.generated.resources.icon_capture_front_torch_on
import kimi.shared.generated.resources.icon_capture_torch_auto
import kimi.shared.generated.resources.icon_capture_torch_off
import kimi.shared.generated.resources.icon_capture_torch_on
import kimi.shared.generated.resources.icon_close
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.toDp
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.ui.isSuperSmallScreen
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.capture_topic_text
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.Image
import kimi.shared.generated.resources.icon_torch_off
import kimi.shared.generated.resources.icon_torch_on

// Landscape capture layout: a full-screen surface holding the left bar, the camera content and the right bar.
@Composable
internal fun CaptureUILandScape(
    viewModel: ChatFileViewModel,
    model: ChatFileModel,
    cameraRotateDegrees: Int,
    cameraWidth: Int,
    cameraHeight: Int,
    tapOffset: Offset,
    cameraContent: @Composable () -> Unit,
    captureState: Int,
    onSwitchCamera: (Boolean) -> Unit,
    onTorch: (Boolean) -> Unit,
    onCapture: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            // Swallows taps so they don't reach whatever lies beneath the capture page
            .noRippleClickable { }
            .background(mainSurface),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The close lambda is wrapped in remember(model), so the bar gets the same instance on
        // every recomposition until the model object changes.
        ImageCaptureLeftBar(
            modifier = Modifier
                .padding(start = 34.dp)
                .statusBarsPadding(),
            viewModel = viewModel,
            captureMode = model.captureMode.value,
            closePage = remember(model) {
                { model.imageCapture = ImageCaptureState() }
            }
        )
        // Arguments are positional and must follow ImageCaptureContentLandscape's order: mode,
        // rotation, width, height, captureState, imageCapture.mode, switch-camera, switch-mode,
        // tapOffset, content. The mode-switch lambda here writes model.captureMode directly, with
        // no check on captureState.
        ImageCaptureContentLandscape(
            model.captureMode.value,
            cameraRotateDegrees,
            cameraWidth,
            cameraHeight,
            captureState,
            model.imageCapture.mode,
            onSwitchCamera,
            remember(model) {
                { mode: Int -> model.captureMode.value = mode }
            },
            tapOffset,
            cameraContent
        )

        // The right bar gets the capture state and the selected mode; its three taps forward the
        // switch-camera, torch and capture handlers unchanged.
        ImageCaptureRight(
            modifier = Modifier.padding(end = 34.dp),
            viewModel = viewModel,
            captureState = captureState,
            captureMode = model.captureMode.value,
            onSwitchCamera = onSwitchCamera,
            onTorch = onTorch,
            onCapture = onCapture
        )
    }
}

// Portrait capture layout: top bar, capture content and bottom controls.
@Composable
internal fun CaptureUIPortrait(
    viewModel: ChatFileViewModel,
    model: ChatFileModel,
    cameraRotateDegrees: Int,
    cameraWidth: Int,
    cameraHeight: Int,
    tapOffset: Offset,
    cameraContent: @Composable () -> Unit,
    captureState: Int,
    onSwitchCamera: (Boolean) -> Unit,
    onTorch: (Boolean) -> Unit,
    onCapture: (Int) -> Unit,
) {
    // The clickable with a null indication and an empty handler absorbs taps without a ripple. The
    // background is applied before the system-bar paddings, so the surface colour also extends
    // under the status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { }
            .background(mainSurface)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(bottom = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This close lambda is not remembered, so a new instance is passed on each recomposition.
        // Like the landscape bar, it replaces model.imageCapture with a new default state.
        ImageCaptureTopBar(
            viewModel,
            model.captureMode.value,
        ) { model.imageCapture = ImageCaptureState() }
        // Inside the Column, ImageCaptureContent takes weight(1f), so the preview gets all the
        // height left between the top bar and the bottom controls.
        ImageCaptureContent(
            model.captureMode.value,
            cameraRotateDegrees,
            cameraWidth,
            cameraHeight,
            tapOffset,
            cameraContent
        )
        ImageCaptureBottom(
            viewModel,
            captureState,
            model.captureMode.value,
            onSwitchCamera,
            onSwitchCaptureMode = { mode: Int ->
                // The capture mode changes only while no picture is being processed (capture
                // states above 1); a switch made during processing is dropped, not queued.
                if (captureState <= 1) {
                    model.captureMode.value = mode
                }
            },
            onTorch = onTorch,
            onCapture = onCapture
        )
    }
}

// Close button drawn in a raised, ripple-less clickable box.
@Composable
fun ImageCaptureLeftBar(
    modifier: Modifier = Modifier,
    viewModel: ChatFileViewModel,
    captureMode: Int,
    closePage: () -> Unit
) {
    // zIndex(1f) draws this box above its siblings, and the click covers the whole padded box. The
    // touch area is 16+24+16 = 56dp wide and 10+24+10 = 44dp tall. The inner 5dp padding shrinks
    // the visible glyph to 14dp inside its 24dp slot.
    Box(
        modifier = modifier.zIndex(1f).noRippleClickable(enabled = true) {
            closePage()
        },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(Res.drawable.icon_close),
            contentDescription = "",
            tint = Color.White,
        )
    }
}

/**
 * Portrait counterpart of ImageCaptureLeftBar, with the same white close icon and the same 56x44dp
 * tap area. It takes no modifier, so its placement comes entirely from the parent Column.
 */
@Composable
fun ImageCaptureTopBar(
    viewModel: ChatFileViewModel,
    captureMode: Int,
    closePage: () -> Unit
) {
    Box(
        modifier = Modifier.zIndex(1f).noRippleClickable (enabled = true){
            closePage()
        },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(Res.drawable.icon_close),
            contentDescription = "",
            tint = Color.White,
        )
    }
}

/**
 * Tinted icon button whose 10dp padding on every side gives a 44x44dp tap area around a 14dp
 * glyph. The caller supplies both the drawable and its tint.
 */
@Composable
private fun FlashToggleButton(
    modifier: Modifier = Modifier,
    image: DrawableResource,
    imageColor: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.zIndex(1f).noRippleClickable(enabled = true) {
            onClick()
        },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                .size(24.dp)
                .padding(5.dp),
            painter = painterResource(image),
            contentDescription = "",
            tint = imageColor
        )
    }
}

/**
 * Picks the flash icon from flashState, with separate front and back drawables for On and Off,
 * while Auto uses one drawable for both cameras. The when has no else branch, so adding a
 * FlashState value requires a new branch here.
 */
@Composable
private fun SwitchCameraState.flashIcon(): DrawableResource {
    return when (flashState) {
        FlashState.On -> {
            if (!isCameraFront) Res.drawable.icon_capture_torch_on
            else Res.drawable.icon_capture_front_torch_on
        }

        FlashState.Off -> {
            if (!isCameraFront) Res.drawable.icon_capture_torch_off
            else Res.drawable.icon_capture_front_torch_off
        }

        FlashState.Auto -> {
            Res.drawable.icon_capture_torch_auto
        }
    }
}

// Landscape capture layout: measures the camera area, sizes and aligns the preview,
// and draws the mode tabs, the topic mask and the focus mask.
@Composable
fun RowScope.ImageCaptureContentLandscape(
    captureMode: Int, cameraRotateDegrees: Int, cameraWidth: Int, cameraHeight: Int,
    captureState: Int, imageCaptureMode: ImageCaptureState.Mode,
    onSwitchCamera: (Boolean) -> Unit, onSwitchCaptureMode: (Int) -> Unit,
    tapOffset: Offset, cameraContent: @Composable () -> Unit
) {
    // Both sizes start at IntSize.Zero and are handed to the size callbacks below. They are read
    // during composition to choose the preview modifier and the mask size, so a size change
    // triggers another layout pass.
    val containerSize = remember { KimiMutableState(IntSize.Zero) }
    val cameraSize = remember { KimiMutableState(IntSize.Zero) }
    Box(Modifier.fillMaxHeight().weight(1f).onSizeChanged { landscapeRootSizeChange(cameraSize, containerSize, it) }) {
        // The ratio is the displayed width over height. A 1920x1080 frame at 0 degrees gives
        // 1.778, and at 90 degrees it gives 1080/1920 = 0.5625. A zero or missing dimension yields
        // 0f, which falls through to plain fillMaxSize below.
        val cameraRatio = when {
            cameraRotateDegrees % 180 == 0 && cameraHeight > 0 -> cameraWidth * 1f / cameraHeight
            cameraWidth > 0 -> cameraHeight * 1f / cameraWidth
            else -> 0f
        }
        val modifier = when {
            // A container narrower than the camera ratio binds the preview to the container's
            // width, and any other container binds it by height. For example, a 1000x600 container
            // (1.667) with ratio 1.778 gives a 1000x562.5 preview, while ratio 1.5 gives 900x600.
            // Before the first measurement, the preview only fills the box and applies the aspect
            // ratio.
            containerSize.value != IntSize.Zero && containerSize.value.let { it.width * 1f / it.height } < cameraRatio && cameraRatio > 0f -> Modifier.width(containerSize.value.width.toDp()).aspectRatio(cameraRatio)
            containerSize.value != IntSize.Zero && cameraRatio > 0f -> Modifier.height(containerSize.value.height.toDp()).aspectRatio(cameraRatio)
            cameraRatio > 0f -> Modifier.fillMaxSize().aspectRatio(cameraRatio)
            else -> Modifier.fillMaxSize()
        }
        // Box draws its children in order, so cameraContent comes first and every overlay after it
        // sits on top of the preview.
        Box(modifier.align(Alignment.Center).onSizeChanged { landscapePhotoSizeChange(cameraSize, it) }) {
            cameraContent()
            // The mask is sized from cameraSize, which is the last measured preview size and may
            // still be zero on the first composition.
            if (captureMode == 1) {
                val maskWidth = cameraSize.value.width
                val maskHeight = cameraSize.value.height
                val hintShown = remember { KimiMutableState(false) }
                // hintShown is remembered inside the if, so leaving capture mode 1 and entering it
                // again resets the flag and restarts the 300 ms delay before the topic mask
                // appears.
                LaunchedEffect(Unit) {
                    delay(300)
                    hintShown.writeFlag(true)
                }
                Box(Modifier.size(maskWidth.toDp(), maskHeight.toDp())) {
                    if (hintShown.readFlag()) CaptureTopicMask(maskWidth, maskHeight)
                }
            }
            val contentVisible = remember { KimiMutableState(false) }
            // Only Mode.All shows the tab list, and its index taps go through
            // landscapeCaptureModeChange together with contentVisible. The other two modes get a
            // 56dp spacer instead.
            when (imageCaptureMode) {
                ImageCaptureState.Mode.All -> TabList(Modifier.statusBarsPadding(), captureMode, captureState) { index ->
                    landscapeCaptureModeChange(onSwitchCamera, onSwitchCaptureMode, contentVisible, index)
                }
                ImageCaptureState.Mode.Camera, ImageCaptureState.Mode.QuestionTalking -> {
                    Spacer(Modifier.height(56.dp))
                }
            }
            // Keying remember on tapOffset recreates the flag as true for every new tap position,
            // while Offset.Zero means no tap has happened. A tap at exactly the same Offset as the
            // last one changes neither key, so it neither shows the frame again nor restarts its
            // timer.
            val visable = remember(tapOffset) { KimiMutableState(tapOffset != Offset.Zero) }
            // At first the targets are 1.4 and 0 because no tap exists yet. On a tap the frame
            // shrinks from 1.4x to 1x and fades in over 300 ms, and when the flag clears both
            // animate back.
            val scale = animateFloatAsState(
                targetValue = if (visable.readFlag()) 1f else 1.4f,
                animationSpec = tween(durationMillis = 300),
                label = "focus scale"
            )
            val alpha = animateFloatAsState(
                targetValue = if (visable.readFlag()) 1f else 0f,
                animationSpec = tween(durationMillis = 300),
                label = "focus alpha"
            )
            // Each new tapOffset cancels the running effect and starts a fresh one, so only the
            // latest tap's one-second timer can hide the frame.
            LaunchedEffect(tapOffset) {
                if (visable.readFlag()) {
                    delay(1000) //如果上一个1秒内再次点击 重新计时隐藏
                    visable.writeFlag(false)
                }
            }
            // After the first tap the mask stays composed and is hidden only by its alpha reaching
            // 0. While it fades out, the scale passed in is held at 1f, so the frame fades without
            // growing.
            if (tapOffset != Offset.Zero) {
                Box(modifier = Modifier.fillMaxSize().alpha(alpha.value)) {
                    CaptureFocusMask(
                        tapOffset.x.toInt(),
                        tapOffset.y.toInt(),
                        if (visable.readFlag()) scale.value else 1f
                    )
                }
            }
        }
    }
}

// Camera preview area, fitted to the camera's aspect ratio, with the topic and focus overlays on top.
@Composable
fun ColumnScope.ImageCaptureContent(
    captureMode: Int,
    cameraRotateDegrees: Int,
    cameraWidth: Int,
    cameraHeight: Int,
    tapOffset: Offset,
    cameraContent: @Composable () -> Unit
) {
    // previewSize is read through a property delegate, so every write recomposes and re-picks the
    // aspect modifier. cameraSize is written by both size callbacks below.
    var previewSize by remember { KimiMutableState(IntSize.Zero) }
    val cameraSize = remember { KimiMutableState(IntSize.Zero) }
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .weight(1f)
            .onSizeChanged {
                // Only the first container measurement seeds cameraSize, so the topic mask has a
                // non-zero size before the inner preview box reports its own size, which
                // overwrites it from then on.
                if (cameraSize.value == IntSize.Zero) {
                    cameraSize.value = it
                }
                previewSize = it
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Width / height of the camera frame as shown, swapped when the camera is rotated by 90 or 270 degrees
        val cameraRatio = if (cameraRotateDegrees % 180 == 0 && cameraHeight > 0) {
            // The float division matters here: 1920 / 1080f gives 1.778, whereas integer division
            // would give 1 and distort the preview.
            cameraWidth / cameraHeight.toFloat()
        } else {
            if (cameraWidth > 0) {
                cameraHeight / cameraWidth.toFloat()
            } else {
                0f
            }
        }
        // This uses the same width-bound or height-bound choice as the landscape content. With a
        // 1080x1600 container (0.675) and ratio 0.5625, the 1080x1600 box is height-bound at 900
        // wide.
        val aspectModifier = if ((previewSize != IntSize.Zero && previewSize.width / previewSize.height.toFloat() < cameraRatio) && cameraRatio > 0f) {
            Modifier
                .width(previewSize.width.toDp())
                .aspectRatio(cameraRatio)
        } else if (previewSize != IntSize.Zero && cameraRatio > 0f) {
            Modifier
                .height(previewSize.height.toDp())
                .aspectRatio(cameraRatio)
        } else if (cameraRatio > 0f) {
            Modifier
                .fillMaxSize()
                .aspectRatio(cameraRatio)
        } else {
            Modifier.fillMaxSize()
        }
        Box(
            modifier =
            aspectModifier
                .align(Alignment.Center)
                .onSizeChanged { size ->
                    cameraSize.value = size
                },
            contentAlignment = Alignment.TopStart,
        ) {
            cameraContent()
            if (captureMode == 1) {
                val targetWidth = cameraSize.value.width
                val targetHeight = cameraSize.value.height
                var show by remember {
                    KimiMutableState(false)
                }
                // The portrait topic mask appears 200 ms after entering mode 1, and show resets
                // each time the branch is left and entered again.
                LaunchedEffect(Unit) {
                    delay(200)
                    show = true
                }
                Box(
                    modifier = Modifier.size(targetWidth.toDp(), targetHeight.toDp()),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (show) {
                        CaptureTopicMask(targetWidth, targetHeight)
                    }
                }
            }
            // This copies the landscape focus logic: a new tapOffset shows the frame at full alpha
            // and scale, and after one second the flag clears and the frame fades to alpha 0 over
            // 300 ms.
            var isShow by remember(tapOffset) {
                KimiMutableState(tapOffset != Offset.Zero)
            }
            val focusScale =
                animateFloatAsState(
                    targetValue = if (isShow) 1f else 1.4f,
                    tween(300),
                    label = "focus scale",
                )
            val focusAlpha =
                animateFloatAsState(
                    targetValue = if (isShow) 1f else 0f,
                    tween(300),
                    label = "focus alpha",
                )
            LaunchedEffect(tapOffset) {
                if (isShow) {
                    delay(1000)
                    isShow = false
                }
            }
            if (tapOffset != Offset.Zero) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(focusAlpha.value),
                    contentAlignment = Alignment.TopStart
                ) {
                    CaptureFocusMask(
                        tapOffset.x.toInt(), tapOffset.y.toInt(),
                        if (isShow) focusScale.value else 1f
                    )
                }
            }
        }
    }
}

@Composable
internal fun CaptureFocusMask(posX: Int, posY: Int, scale: Float) {
    // The Canvas spans its parent, so posX and posY are pixel offsets inside the box that holds
    // the focus mask.
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
        drawCaptureFocus(posX, scale, posY)
    })
}

/**
 * Parameters come in the order left, top, height, width, with height before width. The path traces
 * the rectangle clockwise and returns to its start instead of calling close().
 */
internal fun   DrawScope.drawFocusRect(left: Float, top: Float, height: Float, width: Float) {
    val strokeWidth = (1.dp).toPx()
    val path = Path()
    path.moveTo(left, top)
    path.lineTo(left + width, top)
    path.lineTo(left + width, top + height)//右下
    path.lineTo(left, top + height)
    path.lineTo(left, top)

    // The 1dp stroke is centred on the path, so half of it lies outside the rectangle.
    drawPath(path = path, color = Color(0xFFFFFFFF), style = Stroke(width = strokeWidth))


    // Each edge gets one 7dp tick at its midpoint, pointing inward. For left 100, top 100 and
    // width 80, the top tick runs from (140, 100) down to (140, 100 + 7dp in pixels).
    val tickLength = (7.dp).toPx()
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width / 2, top),
        end = Offset(left + width / 2, top + tickLength),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width / 2, top + height),
        end = Offset(left + width / 2, top + height - tickLength),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left, top + height / 2),
        end = Offset(left + tickLength, top + height / 2),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width, top + height / 2),
        end = Offset(left + width - tickLength, top + height / 2),
        strokeWidth = strokeWidth
    )
}

/**
 * For each corner, fills a translucent black wedge between the corner point and an 8dp quadratic
 * curve, then strokes a white L-shaped bracket 2dp wide just outside the edges. Parameters come as
 * left, top, height, width.
 */
internal fun DrawScope.drawCorners(
    rectLeft: Float,
    rectTop: Float,
    rectHeight: Float,
    rectWidth: Float
) {
    val path = Path()
    path.moveTo(rectLeft, rectTop)
    // rh sets the 8dp rounding of every wedge and bracket bend, and it must stay smaller than
    // radius so each bracket leg has a straight part.
    val rh = 8.dp.toPx()
    path.lineTo(rectLeft + rh, rectTop)
    path.quadraticTo(
        rectLeft, rectTop, rectLeft, rectTop + rh
    )
    path.lineTo(rectLeft, rectTop)
    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )

    // A single Path is reused for every segment, and it must be reset before each new shape or the
    // earlier segments would be drawn again.
    path.reset()
    val strokeWidth = 1.dp.toPx()
    // radius sets how far each bracket leg reaches from its corner: 32dp along each edge.
    val radius = 32.dp.toPx()
    // The top-left bracket is shifted outward by one strokeWidth on both axes, so its white line
    // lies just outside the rectangle edge rather than over the preview.
    path.moveTo(rectLeft + radius, rectTop - strokeWidth)
    path.lineTo(rectLeft + rh, rectTop - strokeWidth)
    path.quadraticTo(
        rectLeft - strokeWidth,
        rectTop - strokeWidth,
        rectLeft - strokeWidth,
        rectTop - strokeWidth + rh
    )
    path.lineTo(rectLeft - strokeWidth, rectTop - strokeWidth + radius)

    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )

    path.reset()
    // Bottom-left wedge, the vertical mirror of the top-left one, with its curve bending up from
    // the bottom edge.
    path.moveTo(rectLeft, rectTop + rectHeight)
    path.lineTo(rectLeft + rh, rectTop + rectHeight)
    path.quadraticTo(
        rectLeft, rectTop + rectHeight, rectLeft, rectTop + rectHeight - rh
    )
    path.lineTo(rectLeft, rectTop + rectHeight)

    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )



    path.reset()
    path.moveTo(rectLeft + radius, rectTop + rectHeight + strokeWidth)
    path.lineTo(rectLeft + rh, rectTop + rectHeight + strokeWidth)
    path.quadraticTo(
        rectLeft - strokeWidth,
        rectTop + rectHeight - strokeWidth,
        rectLeft - strokeWidth,
        rectTop + rectHeight - strokeWidth - rh
    )
    path.lineTo(rectLeft - strokeWidth, rectTop + rectHeight - strokeWidth - radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


    // Top-right wedge, the horizontal mirror of the top-left one: the straight leg runs leftward
    // from the corner and the curve drops down the right edge.
    path.reset()
    path.moveTo(rectLeft + rectWidth, rectTop)
    path.lineTo(rectLeft + rectWidth - rh, rectTop)
    path.quadraticTo(
        rectLeft + rectWidth, rectTop, rectLeft + rectWidth, rectTop + rh
    )
    path.lineTo(rectLeft + rectWidth, rectTop)


    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )


    path.reset()
    path.moveTo(rectLeft + rectWidth - radius, rectTop - strokeWidth)
    path.lineTo(rectLeft + rectWidth - rh, rectTop - strokeWidth)
    path.quadraticTo(
        rectLeft + rectWidth + strokeWidth,
        rectTop - strokeWidth,
        rectLeft + rectWidth + strokeWidth,
        rectTop - strokeWidth + rh
    )
    path.lineTo(rectLeft + rectWidth + strokeWidth, rectTop - strokeWidth + radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


    path.reset()

    // Bottom-right wedge, closing the set of four darkened corner fills.
    path.moveTo(rectLeft + rectWidth, rectTop + rectHeight)
    path.lineTo(rectLeft + rectWidth - rh, rectTop + rectHeight)
    path.quadraticTo(
        rectLeft + rectWidth, rectTop + rectHeight, rectLeft + rectWidth, rectTop + rectHeight - rh
    )
    path.lineTo(rectLeft + rectWidth, rectTop + rectHeight)
    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )


    path.reset()
    // The bottom-right bracket is shifted outward right and down by one strokeWidth, with legs
    // running 32dp left and 32dp up.
    path.moveTo(rectLeft + rectWidth - radius, rectTop + rectHeight + strokeWidth)
    path.lineTo(rectLeft + rectWidth - rh, rectTop + rectHeight + strokeWidth)
    path.quadraticTo(
        rectLeft + rectWidth + strokeWidth,
        rectTop + rectHeight + strokeWidth,
        rectLeft + rectWidth + strokeWidth,
        rectTop + rectHeight + strokeWidth - rh
    )
    path.lineTo(rectLeft + rectWidth + strokeWidth, rectTop + rectHeight + strokeWidth - radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


}

/**
 * Lays out the topic hint text once per composition, then draws it through drawCaptureTopic on a
 * canvas the size of the preview. Text measuring runs outside the draw lambda, so the draw phase
 * only paints the prepared layout.
 */
@Composable
internal fun CaptureTopicMask(canvasWidth: Int, canvasHeight: Int) {
    // Runs on every recomposition, so the log shows each size the mask is composed with, including
    // zeros.
    Log.i("ImageCapture") { "canvas:(${canvasWidth}, $canvasHeight)" }
    // cacheSize = 0 turns off the measurer's layout cache, so every measure call lays out the text
    // again.
    val textMeasurer = rememberTextMeasurer(cacheSize = 0)
    // The text gets a 20dp margin on each side. With a 1080px canvas at density 3 the limit is
    // 1080 - 120 = 960px. A zero-width canvas also fails the > 0 test below and leaves the width
    // unbounded.
    val defaultMaxWidth = (canvasWidth - 2 * 20.dp.toPx()).toInt()
    // 负数会报错，所以取最大限制
    val textMaxWidth = if (defaultMaxWidth > 0) defaultMaxWidth else Int.MAX_VALUE
    val text = stringResource(Res.string.capture_topic_text)
    val style = TextStyle(
        color = Color.White,
        fontSize = if (isSuperSmallScreen()) 11.sp else 16.sp,
        fontWeight = FontWeight(600),
        textAlign = TextAlign.Center,
    )
    val progress = textMeasurer.measure(
        text,
        style,
        overflow = TextOverflow.Ellipsis,
        constraints = Constraints(maxWidth = textMaxWidth)
    )
    // Half the window height is taken as a plain float in dp and rebuilt as a Dp for the draw
    // call. Arguments go in the order height, width, half-height, layout.
    val halfHeight = (getKimiWindowSize().heightDp / 2).value
    Canvas(modifier = Modifier.size(canvasWidth.toDp(), canvasHeight.toDp()), onDraw = {
        drawCaptureTopic(canvasHeight, canvasWidth, halfHeight.dp, progress)
    })
}

// Dims everything outside the clip rectangle with four translucent black rects.
internal fun androidx.compose.ui.graphics.drawscope.DrawScope.drawMask(
    extraMaskPadding: androidx.compose.ui.unit.Dp,
    clipTop: Float,
    clipHeight: Float,
    clipLeft: Float,
    clipWidth: Float,
    canvasWidth: Float,
    canvasHeight: Float
) {
    // The outer rects reach padPx beyond the canvas on their outer sides. For a 1000x800 canvas
    // with clip (200, 150, 600x400) and no padding: top 1000x150, bottom 1000x250 from y=550, left
    // 200x400 and right 200x400. Top and bottom span the full width, while left and right span
    // only the clip height, so no area is darkened twice.
    val padPx = extraMaskPadding.toPx()
    // Top
    drawRect(
        color = Color.Black,
        topLeft = Offset(-padPx, -padPx),
        size = Size(canvasWidth + padPx * 2, clipTop + padPx),
        alpha = 0.4f
    )
    // Bottom
    drawRect(
        color = Color.Black,
        topLeft = Offset(-padPx, clipTop + clipHeight),
        size = Size(canvasWidth + padPx * 2, canvasHeight - clipTop - clipHeight + padPx),
        alpha = 0.4f
    )
    // Left
    drawRect(
        color = Color.Black,
        topLeft = Offset(-padPx, clipTop),
        size = Size(clipLeft + padPx, clipHeight),
        alpha = 0.4f
    )
    // Right
    drawRect(
        color = Color.Black,
        topLeft = Offset(clipLeft + clipWidth, clipTop),
        size = Size(canvasWidth - clipLeft - clipWidth + padPx, clipHeight),
        alpha = 0.4f
    )
}

/**
 * Right-side control column for landscape, spacing the torch, capture and flip buttons evenly down
 * the full height.
 */
@Composable
fun ImageCaptureRight(
    modifier: Modifier = Modifier,
    viewModel: ChatFileViewModel,
    captureState: Int,
    captureMode: Int,
    onSwitchCamera: (Boolean) -> Unit,
    onTorch: (Boolean) -> Unit,
    onCapture: (Int) -> Unit,
) {
    Row(
        modifier = modifier
            .wrapContentWidth()
            .fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // isScanning is held in a read-only delegate that starts as false. The flip action below
        // runs only while it is false.
        val isScanning by remember { KimiMutableState(false) }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 6.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The torch flag is owned here and shared: LightButton reads it, CaptureButton
            // receives it, and the flip action resets it.
            val isLightOn = remember { KimiMutableState(false) }
            // Arguments are positional and map onto LightButton's isTorchOn, captureState,
            // isCameraFront, onTorch and captureMode, in that order.
            LightButton(
                isLightOn,
                captureState,
                isScanning,
                onTorch,
                captureMode
            )

            CaptureButton(
                captureState,
                viewModel,
                captureMode,
                isLightOn,
                isScanning,
                true,
                onCapture
            )

            FlipButton(
                captureMode,
                onClick = remember(captureState, onSwitchCamera) {
                    {
                        if (!isScanning) {
                            // The torch flag is cleared before onSwitchCamera is invoked, so the
                            // value passed on a flip is always false and the torch icon shows off
                            // after switching.
                            isLightOn.value = false
                            onSwitchCamera.invoke(isLightOn.value)
                        }
                    }
                }
            )

        }
    }

}

/**
 * A 48dp torch icon picked from isTorchOn. A tap does not write isTorchOn; it only calls onTorch
 * with the opposite value, so the icon changes only when the state's holder writes the flag, for
 * example the flip action resetting it to false.
 */
@Composable
internal fun LightButton(
    isTorchOn: KimiMutableState<Boolean>,
    captureState: Int,
    isCameraFront: Boolean,
    onTorch: (Boolean) -> Unit,
    captureMode: Int,
) {
    Image(
        painter = painterResource(
            if (isTorchOn.value) Res.drawable.icon_torch_on else Res.drawable.icon_torch_off
        ),
        contentDescription = "torch button",
        modifier = Modifier
            .size(48.dp)
            .noRippleClickable {
                // Flip the torch state on tap
                onTorch(!isTorchOn.value)
            },
    )
}
