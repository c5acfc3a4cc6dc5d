/*
 * Click handler for the call-status debug flag: with singleClick, the inversion goes through
 * singleClickAction as a DebugCallStatusToggle, and otherwise it happens inline.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class DebugCallStatusClick(
    private val singleClick: Boolean,
    private val showCallStatus: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = DebugCallStatusToggle(showCallStatus))
        } else {
            showCallStatus.value = !showCallStatus.value
        }
    }
}
