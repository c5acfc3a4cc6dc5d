package com.garnolio.kimichat.image.capture

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.ui.toDp
import kotlinx.coroutines.delay

// Landscape capture layout: measures the camera area, sizes and aligns the preview,
// and draws the mode tabs, the topic mask and the focus mask.
@Composable
fun RowScope.ImageCaptureContentLandscape(
    captureMode: Int, cameraRotateDegrees: Int, cameraWidth: Int, cameraHeight: Int,
    captureState: Int, imageCaptureMode: ImageCaptureState.Mode,
    onSwitchCamera: (Boolean) -> Unit, onSwitchCaptureMode: (Int) -> Unit,
    tapOffset: Offset, cameraContent: @Composable () -> Unit
) {
    val containerSize = remember { KimiMutableState(IntSize.Zero) }
    val cameraSize = remember { KimiMutableState(IntSize.Zero) }
    Box(Modifier.fillMaxHeight().weight(1f).onSizeChanged { landscapeRootSizeChange(cameraSize, containerSize, it) }) {
        val cameraRatio = when {
            // At 90 or 270 degrees the frame is rotated, so the ratio flips: 1920x1080 gives
            // 1080/1920 = 0.5625. Each branch checks its divisor is positive, and 0f means the
            // ratio is unknown.
            cameraRotateDegrees % 180 == 0 && cameraHeight > 0 -> cameraWidth * 1f / cameraHeight
            cameraWidth > 0 -> cameraHeight * 1f / cameraWidth
            else -> 0f
        }
        val modifier = when {
            // A container narrower than the preview is width-bound. For a 1000x1000 container and
            // a ratio of 1.78, the preview is 1000 wide and about 562 high. Otherwise the height
            // is used.
            containerSize.value != IntSize.Zero && containerSize.value.let { it.width * 1f / it.height } < cameraRatio && cameraRatio > 0f -> Modifier.width(containerSize.value.width.toDp()).aspectRatio(cameraRatio)
            containerSize.value != IntSize.Zero && cameraRatio > 0f -> Modifier.height(containerSize.value.height.toDp()).aspectRatio(cameraRatio)
            // Used before the container has been measured.
            cameraRatio > 0f -> Modifier.fillMaxSize().aspectRatio(cameraRatio)
            else -> Modifier.fillMaxSize()
        }
        Box(modifier.align(Alignment.Center).onSizeChanged { landscapePhotoSizeChange(cameraSize, it) }) {
            cameraContent()
            if (captureMode == 1) {
                val maskWidth = cameraSize.value.width
                val maskHeight = cameraSize.value.height
                val hintShown = remember { KimiMutableState(false) }
                // The hint appears 300 ms after this branch enters composition. hintShown lives
                // inside the branch, so it resets each time the mode returns to 1.
                LaunchedEffect(Unit) {
                    delay(300)
                    hintShown.writeFlag(true)
                }
                Box(Modifier.size(maskWidth.toDp(), maskHeight.toDp())) {
                    if (hintShown.readFlag()) CaptureTopicMask(maskWidth, maskHeight)
                }
            }
            val contentVisible = remember { KimiMutableState(false) }
            when (imageCaptureMode) {
                ImageCaptureState.Mode.All -> TabList(Modifier.statusBarsPadding(), captureMode, captureState) { index ->
                    landscapeCaptureModeChange(onSwitchCamera, onSwitchCaptureMode, contentVisible, index)
                }
                ImageCaptureState.Mode.Camera, ImageCaptureState.Mode.QuestionTalking -> {
                    Spacer(Modifier.height(56.dp))
                }
            }
            // Keyed on tapOffset, so each new tap recreates the state as visible. Offset.Zero
            // means no tap.
            val visable = remember(tapOffset) { KimiMutableState(tapOffset != Offset.Zero) }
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
            // After hiding, scale heads to 1.4 and alpha to 0 over 300 ms.
            LaunchedEffect(tapOffset) {
                if (visable.readFlag()) {
                    delay(1000) //如果上一个1秒内再次点击 重新计时隐藏
                    visable.writeFlag(false)
                }
            }
            if (tapOffset != Offset.Zero) {
                Box(modifier = Modifier.fillMaxSize().alpha(alpha.value)) {
                    // Scale is applied only while visible. A new tap shrinks the mask from 1.4 to
                    // 1, and the fade-out stays at 1.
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
