/*
 * Packages a TooltipState and a CoroutineScope as a no-argument callback. Each invocation calls
 * toggleVisible on the state with that scope.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.ui.components.toggleVisible

import kotlinx.coroutines.CoroutineScope

private class ToggleTooltipAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        tooltipState.toggleVisible(scope)
    }
}
