/*
 * Click handler for the call-status-input debug flag: when singleClick is true, the flip is
 * wrapped in DebugCallStatusInputToggle and given to singleClickAction, and otherwise it is
 * flipped directly.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class DebugCallStatusInputClick(
    private val singleClick: Boolean,
    private val showCallStatusInput: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = DebugCallStatusInputToggle(showCallStatusInput))
        } else {
            showCallStatusInput.value = !showCallStatusInput.value
        }
    }
}
