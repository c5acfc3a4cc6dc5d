/*
 * Builds a public suspend handler that sends the toggle-thinking event, waits 100 ms, then hides
 * the tooltip.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.components.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * If the coroutine is cancelled during the 100 ms delay, the toggle is already sent but the
 * tooltip stays visible.
 */
fun ToggleUseThinkingAction(
    onChatEvent: (Event) -> Unit,
    tooltipState: TooltipState,
    coroutineScope: CoroutineScope
): suspend CoroutineScope.() -> Unit =
    {
        onChatEvent(ChatEvents.ToggleUseThinking)
        // Hide the tooltip shortly after toggling
        delay(100)
        tooltipState.setVisible(coroutineScope, false)
    }
