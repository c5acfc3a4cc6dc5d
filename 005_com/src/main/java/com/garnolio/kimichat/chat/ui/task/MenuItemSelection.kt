/*
 * Hides the tooltip through the given scope, waits 100 milliseconds, then hands the chosen value
 * to the selection callback.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.ui.components.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun selectMenuItemAfterDelay(
    tooltipState: TooltipState,
    scope: CoroutineScope,
    onItemSelected: (String) -> Unit,
    value: String
) {
    tooltipState.setVisible(scope, false)
    delay(100)
    onItemSelected(value)
}
