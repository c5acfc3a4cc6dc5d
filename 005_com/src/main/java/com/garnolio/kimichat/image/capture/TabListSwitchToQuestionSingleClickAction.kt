/*
 * With singleClick true, runs TabListSwitchToQuestionAction inside singleClickAction; otherwise
 * repeats its check inline, moving mode 0 to 1 only while captureState is at most zero.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

class TabListSwitchToQuestionSingleClickAction(
    private val singleClick: Boolean,
    private val captureState: Int,
    private val onSwitchCaptureMode: (Int) -> Unit,
    private val captureModeState: KimiMutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { TabListSwitchToQuestionAction(captureState, onSwitchCaptureMode, captureModeState)() }
            // Returns so the inline switch below does not also run.
            return
        }
        if (captureState <= 0 && captureModeState.value == 0) {
            swithCaptureMode(captureModeState.value, "click", onSwitchCaptureMode)
            captureModeState.value = 1
        }
    }
}
