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
        // Clicking replaces the capture with a fresh ImageCaptureState instead of editing the
        // current one. Only this bar applies statusBarsPadding.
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
        // The mode callback writes model.captureMode, which both bars also read, so a mode picked
        // here recomposes all three children. remember(model) keeps the lambda identity stable and
        // rebuilds it only when model changes.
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
