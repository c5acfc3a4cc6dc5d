/*
 * Packages a TooltipState and a CoroutineScope as a no-argument callback. Invoking it calls
 * setVisible on the state with that scope and false.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope

private class HideTooltipAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        tooltipState.setVisible(scope, false)
    }
}
