/*
 * A suspending action that shows the given tooltip; show() suspends, so it must be called from a
 * coroutine.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.material3.TooltipState
import kotlinx.coroutines.CoroutineScope

internal class TooltipShowAction(private val tooltipState: TooltipState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tooltipState.show()
    }
}
