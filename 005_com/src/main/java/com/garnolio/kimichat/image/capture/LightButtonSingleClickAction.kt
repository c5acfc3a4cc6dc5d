/*
 * With singleClick true it builds a LightButtonAction from the same values and runs it inside
 * singleClickAction; otherwise it applies the identical torch toggle inline.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

class LightButtonSingleClickAction(
    private val singleClick: Boolean,
    private val captureState: Int,
    private val isCameraFront: Boolean,
    private val isTorchOn: KimiMutableState<Boolean>,
    private val onTorch: (Boolean) -> Unit,
    private val captureMode: Int,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                LightButtonAction(
                    captureState = captureState,
                    isCameraFront = isCameraFront,
                    isTorchOn = isTorchOn,
                    onTorch = onTorch,
                    captureMode = captureMode,
                )()
            }
            // Without this return the inline toggle below would run as well.
            return
        }
        // Nothing happens for the front camera or a positive captureState; for example,
        // captureState 1 leaves isTorchOn and onTorch untouched.
        if (captureState <= 0 && !isCameraFront) {
            isTorchOn.value = !isTorchOn.value
            onTorch(isTorchOn.value)
            // captureMode 0 is logged as the picture pattern, any other value as the question
            // pattern.
            KimiVTracker.captureClickLight(
                if (captureMode == 0) {
                    "picture_taking_pattern"
                } else {
                    "question_taking_pattern"
                },
                if (isTorchOn.value) {
                    "open"
                } else {
                    "close"
                },
            )
        }
    }
}
