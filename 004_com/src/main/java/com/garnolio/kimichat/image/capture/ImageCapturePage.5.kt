package com.garnolio.kimichat.image.capture

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.toDp
import kotlinx.coroutines.delay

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
    var previewSize by remember { KimiMutableState(IntSize.Zero) }
    val cameraSize = remember { KimiMutableState(IntSize.Zero) }
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .weight(1f)
            .onSizeChanged {
                // Seed the overlay size from the outer box only until the first measure. The inner
                // box's onSizeChanged then keeps it exact, so the mask never starts at zero size.
                if (cameraSize.value == IntSize.Zero) {
                    cameraSize.value = it
                }
                previewSize = it
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Width / height of the camera frame as shown, swapped when the camera is rotated by 90 or 270 degrees
        val cameraRatio = if (cameraRotateDegrees % 180 == 0 && cameraHeight > 0) {
            cameraWidth / cameraHeight.toFloat()
        } else {
            if (cameraWidth > 0) {
                cameraHeight / cameraWidth.toFloat()
            } else {
                0f
            }
        }
        // Fit by width when the preview is narrower than the frame, else by height. For example, a
        // 1080x1920 preview (0.5625) with a 0.75 camera ratio gets width 1080 and height 1440.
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
                // The state lives only while mode 1 is composed, so re-entering the mode delays
                // the mask by 200 ms again.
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
            // Keyed on tapOffset, so each new tap recreates the state and shows the focus ring
            // again. Offset.Zero means no tap.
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
            // Hides the ring one second after a tap. The 300 ms tweens then fade alpha to 0.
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
                    // While hiding, scale is held at 1 so the ring fades out without growing
                    // toward 1.4.
                    CaptureFocusMask(
                        tapOffset.x.toInt(), tapOffset.y.toInt(),
                        if (isShow) focusScale.value else 1f
                    )
                }
            }
        }
    }
}
