/*
 * Wraps a tooltip toggle as a () -> Unit function object, so it can be handed to any code that
 * expects a plain callback.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.ui.components.toggleVisible
import kotlinx.coroutines.CoroutineScope

class TooltipToggleAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        tooltipState.toggleVisible(scope)
    }
}
