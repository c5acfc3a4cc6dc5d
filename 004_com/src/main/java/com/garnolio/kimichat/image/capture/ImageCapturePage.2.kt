package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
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
    // The empty clickable with no ripple takes taps on the page, so they never reach whatever is
    // drawn beneath it.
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
        // Closing replaces the capture state with a fresh default ImageCaptureState.
        ImageCaptureTopBar(
            viewModel,
            model.captureMode.value,
        ) { model.imageCapture = ImageCaptureState() }
        // Top bar, content and bottom controls read the same captureMode value, so a mode change
        // recomposes all three together.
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
