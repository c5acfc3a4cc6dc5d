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

@Composable
fun ImageCapturePage(
    model: ChatFileViewModel,
) {
    val fileModel = model.fileModel
    // Returning before BackHandler means the back callback is registered only while the capture
    // page is shown, so back presses elsewhere are left alone.
    if (!fileModel.imageCapture.isShow) {
        return
    }

    BackHandler {
        // Back swaps in a fresh default state instead of changing one field, so nothing from this
        // capture session carries over.
        fileModel.imageCapture = ImageCaptureState()
    }
    val focusManager = LocalFocusManager.current
    // Focus is cleared when the page leaves composition, so nothing stays focused after capture
    // closes.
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
        CaptureUILandScape(model, fileModel, cameraRotateDegrees, cameraWidth,
            cameraHeight, tapOffset, cameraContent, captureState, onSwitchCamera, onTorch, onCapture)
    } else {
        CaptureUIPortrait(model, fileModel, cameraRotateDegrees, cameraWidth,
            cameraHeight, tapOffset, cameraContent, captureState, onSwitchCamera, onTorch, onCapture)
    }
}
