package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageCaptureState
import kotlinx.coroutines.delay

// Bottom control bar of the capture screen:
// the mode-dependent tab area above a row of flip, capture and light controls.
@Composable
fun ImageCaptureBottom(
    model: ChatFileViewModel,
    captureState: Int,
    captureMode: Int,
    onSwitchCamera: (Boolean) -> Unit,
    onSwitchCaptureMode: (Int) -> Unit,
    onTorch: (Boolean) -> Unit,
    onCapture: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
    ) {
        // Set when a mode tab is chosen; while true, further tab switches and camera flips are
        // ignored. It is cleared again after a second.
        val tabForbiddenChange = remember { KimiMutableState(false) } //禁止切换标签
        LaunchedEffect(tabForbiddenChange.value) {
            if (tabForbiddenChange.value) {
                delay(1000)
                tabForbiddenChange.value = false
            }
        }
        when (model.fileModel.imageCapture.mode) {
            // These modes show no tab list; the fixed 56dp gap takes its place above the control
            // row.
            ImageCaptureState.Mode.Camera,
            ImageCaptureState.Mode.QuestionTalking -> Spacer(modifier = Modifier.height(56.dp))
            ImageCaptureState.Mode.All -> {
                val onSwitchMode = remember(onSwitchCamera, onSwitchCaptureMode) {
                    // Labeled lambda so the guard can return early without leaving the composable.
                    lambda@{ mode: Int ->
                        if (
                            tabForbiddenChange.value
                        ) return@lambda
                        tabForbiddenChange.value = true
                        onSwitchCaptureMode(mode)
                    }
                }
                TabList(captureMode = captureMode,
                    captureState = captureState,
                    onSwitchCaptureMode = onSwitchMode
                )
            }

        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 防止连续切换摄像头
            val forbiddenChangeCamera = remember { KimiMutableState(false) }
            // A flip locks further flips for a second.
            LaunchedEffect(forbiddenChangeCamera.value) {
                if (forbiddenChangeCamera.value) {
                    delay(1000)
                    forbiddenChangeCamera.value = false
                }
            }
            // Shared by the light and capture buttons, as in the landscape bar.
            val isLightOn = remember { KimiMutableState(false) }
            // Keyed on captureState so the capture check reads the current state, not the one
            // from first composition (states above 1 mean a capture is being processed).
            val onClickFlipBtn = remember(captureState, onSwitchCamera) {
                lambda@{
                    // Flipping is refused during capture, while an earlier flip is pending, or
                    // while a mode switch is pending.
                    if (captureState > 1
                        || forbiddenChangeCamera.value
                        || tabForbiddenChange.value
                    ) return@lambda
                    forbiddenChangeCamera.value = true
                    onSwitchCamera(true)
                }
            }

            FlipButton(
                captureMode = captureMode,
                onClick = onClickFlipBtn
            )
            CaptureButton(
                captureState = captureState,
                viewModel = model,
                captureMode = captureMode,
                isTorchOn = isLightOn,
                isCameraFront = false,
                isLandscape = false,
                onCapture = onCapture
            )
            LightButton(
                isTorchOn = isLightOn,
                captureState = captureState,
                isCameraFront = false,
                onTorch = onTorch,
                captureMode = captureMode,
            )
        }
    }
}
