package com.garnolio.kimichat.image.capture

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState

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
    // The side rects span only the clip height so they never overlap the top and bottom rects;
    // stacked 0.4 alpha would draw darker corners. padPx pushes only the outer edges past the
    // canvas. For example, with a canvas width of 1000, clipLeft 100, clipWidth 800 and padPx 10,
    // the left rect covers -10 to 100 and the right rect covers 900 to 1010.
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
        val isScanning by remember { KimiMutableState(false) }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 6.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This state is held here so LightButton, CaptureButton and the flip handler share it,
            // which lets a camera switch turn the light off.
            val isLightOn = remember { KimiMutableState(false) }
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
                        // Flip clicks are ignored while isScanning is true.
                        if (!isScanning) {
                            // The torch is reset before switching, so onSwitchCamera always
                            // receives false.
                            isLightOn.value = false
                            onSwitchCamera.invoke(isLightOn.value)
                        }
                    }
                }
            )

        }
    }

}
