/*
 * Click handler for the SDK-status debug flag, where singleClick decides whether the flip goes
 * through singleClickAction as a DebugSdkStatusToggle or runs at once.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class DebugSdkStatusClick(
    private val singleClick: Boolean,
    private val showSdkStatus: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = DebugSdkStatusToggle(showSdkStatus))
        } else {
            showSdkStatus.value = !showSdkStatus.value
        }
    }
}
