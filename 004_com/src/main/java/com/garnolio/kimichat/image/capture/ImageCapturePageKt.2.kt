package com.garnolio.kimichat.image.capture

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_camera_rotate
import kimi.shared.generated.resources.icon_capture_loading
import org.jetbrains.compose.resources.painterResource

// The flip button switches between the camera icon and an empty box; the
// capture button has a press animation, a loading spinner and tap routing.
@Composable
internal fun FlipButton(
    captureMode: Int,
    onClick: () -> Unit,
) {
    if (captureMode == 0) {
        Image(
            painter = painterResource(Res.drawable.icon_camera_rotate),
            contentDescription = "camera rotate button",
            modifier = Modifier
                .size(48.dp)
                .noRippleClickable(onClick = onClick)
        )
    } else {
        // Any other mode keeps an empty 48 dp box so the row layout does not shift.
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
    // remember keeps the press flag across recompositions, between press and release.
    val isPress = remember { KimiMutableState(false) }
    // While captureState is above 1, the spinner turns 720 degrees over 2000 ms after a 60 ms
    // delay. Otherwise the target falls back to 0.
    val rotateAnimation by animateFloatAsState(
        targetValue = if (captureState > 1) 360f * 2 else 0f,
        animationSpec = tween(2000,
            60,
            LinearEasing),
        label = "capture button loading",
    )
    // A press shrinks the inner disk from 60 dp to 50 dp, widening the dark gap around it.
    val buttonSize by animateDpAsState(
        if (isPress.value) 50.dp else 60.dp
    )
    // States above 1 replace the button with the spinner, so no taps are routed while it shows.
    if (captureState > 1) {
        Image(
            painter = painterResource(Res.drawable.icon_capture_loading),
            contentDescription = "capture button loading",
            modifier = Modifier
                .size(72.dp)
                .rotate(rotateAnimation)
        )
    } else {
        Box(
            modifier = Modifier
                .size(72.dp)
                .pointerInput(captureState, captureMode, isCameraFront, isLandscape) {
                    // Only single-pointer gestures count, so a multi-finger touch neither shrinks
                    // the button nor fires a capture.
                    routePointerChangesTo(
                        onDown = {
                            if (it.changes.size <= 1) {
                                isPress.value = true
                            }
                        },
                        onUp = { event ->
                            if (event.changes.size > 1) return@routePointerChangesTo
                            if (isPress.value) {
                                // A release fires a capture only while captureState is 0. The
                                // inner disk returns to full size only on this path.
                                if (captureState == 0) {
                                    isPress.value = false
                                    KimiVTracker.shootEnsureClick(
                                        if (viewModel.fileModel.imageCapture.entrance == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail",
                                        KimiVTracker.getEnterMethod(viewModel.fileModel.imageCapture.entrance),
                                        if (captureMode == 0) "picture_taking_pattern" else "question_taking_pattern",
                                        if (isTorchOn.value) "open" else "close",
                                        if (isCameraFront) "cam_front" else "cam_rear",
                                        if (isLandscape) "Landscape" else "Portrait"
                                    )
                                    // The torch is switched off before onCapture runs, and the
                                    // tracker above has already logged its prior state.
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
            // The layers are a 72 dp white ring, then a 64 dp surface-coloured gap, then the
            // animated inner disk.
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
