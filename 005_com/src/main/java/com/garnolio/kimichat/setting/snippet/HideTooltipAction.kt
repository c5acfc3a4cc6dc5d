/*
 * A () -> Unit that only hides the tooltip through setVisible(scope, false), with no delay and no
 * item callback.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope

private class HideTooltipAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        tooltipState.setVisible(
            scope,
            false
        )
    }
}
