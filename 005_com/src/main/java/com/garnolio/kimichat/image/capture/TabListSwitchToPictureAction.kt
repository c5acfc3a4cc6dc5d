/*
 * Handles a tab click that moves the capture mode to picture; it does nothing if captureState is
 * positive or the mode is already 0.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.common.state.KimiMutableState

class TabListSwitchToPictureAction(
    private val captureState: Int,
    private val onSwitchCaptureMode: (Int) -> Unit,
    private val captureModeState: KimiMutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Capture mode 1 (question) switches to 0 (picture)
        if (captureState <= 0 && captureModeState.value == 1) {
            // Called before the write, so it receives the old mode 1.
            swithCaptureMode(captureModeState.value, "click", onSwitchCaptureMode)
            captureModeState.value = 0
        }
    }
}
