/*
 * Handles a tab click that moves the capture mode to question; it does nothing if captureState is
 * positive or the mode is already 1.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.common.state.KimiMutableState

class TabListSwitchToQuestionAction(
    private val captureState: Int,
    private val onSwitchCaptureMode: (Int) -> Unit,
    private val captureModeState: KimiMutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Capture mode 0 (picture) switches to 1 (question)
        if (captureState <= 0 && captureModeState.value == 0) {
            // Called before the write, so it receives the old mode 0.
            swithCaptureMode(captureModeState.value, "click", onSwitchCaptureMode)
            captureModeState.value = 1
        }
    }
}
