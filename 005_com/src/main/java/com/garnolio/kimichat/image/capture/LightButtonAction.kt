/*
 * Toggles the torch state, passes the new value to onTorch and logs the click to KimiVTracker, but
 * only when captureState is at most zero and the camera is not the front one.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState

class LightButtonAction(
    private val captureState: Int,
    private val isCameraFront: Boolean,
    private val isTorchOn: KimiMutableState<Boolean>,
    private val onTorch: (Boolean) -> Unit,
    private val captureMode: Int,
) : () -> Unit {
    override fun invoke() {
        if (captureState <= 0 && !isCameraFront) {
            isTorchOn.value = !isTorchOn.value
            onTorch(isTorchOn.value)
            // Reads isTorchOn after the flip, so turning on from false logs "open".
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
