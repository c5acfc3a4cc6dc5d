/*
 * Toggles showNetworkQuality either through singleClickAction running a
 * DebugWindowToggleNetworkAction or, when singleClick is false, by flipping it inline.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

internal class DebugWindowToggleNetworkClick(
    private val singleClick: Boolean,
    private val showNetworkQuality: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                DebugWindowToggleNetworkAction(showNetworkQuality)()
            }
        } else {
            // Same flip as DebugWindowToggleNetworkAction, without the gate.
            showNetworkQuality.value = !showNetworkQuality.value
        }
    }

}
