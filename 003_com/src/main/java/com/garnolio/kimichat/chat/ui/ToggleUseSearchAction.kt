/*
 * Builds a file-private suspend handler that sends the toggle-search event, waits 100 ms, then
 * hides the tooltip.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.components.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The event is sent before the delay, so a cancellation during the wait still leaves search
 * toggled.
 */
private fun ToggleUseSearchAction(
    onChatEvent: (Event) -> Unit,
    tooltipState: TooltipState,
    coroutineScope: CoroutineScope
): suspend CoroutineScope.() -> Unit = {
    onChatEvent(ChatEvents.ToggleUseSearch)
    // Hide the tooltip shortly after toggling
    delay(100)
    tooltipState.setVisible(coroutineScope, false)
}
