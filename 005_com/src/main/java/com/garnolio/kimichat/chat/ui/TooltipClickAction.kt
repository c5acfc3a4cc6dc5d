/*
 * Click handler that toggles a tooltip's visibility, either directly or through singleClickAction
 * when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

class TooltipClickAction(private val singleClick: Boolean, private val tooltipState: TooltipState, private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // A new TooltipToggleAction is built on each click, carrying the same state and scope.
            singleClickAction(action = TooltipToggleAction(tooltipState, scope))
        } else {
            tooltipState.toggleVisible(scope)
        }
    }
}
