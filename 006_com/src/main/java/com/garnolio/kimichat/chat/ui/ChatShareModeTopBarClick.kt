package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.setting.debug.openDebugFloatButton
import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Top bar title click handler; the flag picks whether clicks go through the single-click guard.
 */
private class ChatShareModeTopBarClick(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    private fun onClick() =
        if (singleClick) {
            singleClickAction {
                onTitleClick(onEvent)
            }
        } else {
            onTitleClick(onEvent)
        }

    /**
     * Invoking the object runs the click, so it can be passed wherever a plain click lambda is
     * expected.
     */
    override fun invoke() = onClick()
}

/**
 * Tapping the share-mode title opens the debug entry (the debug float button), scrolls to the
 * oldest message and toggles debug stream consumption; an even number of taps leaves
 * consumeByTap where it started.
 */
private fun onTitleClick(onEvent: (Event) -> Unit) {
    openDebugFloatButton()
    onEvent(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Oldest))
    DebugStreamController.consumeByTap = !DebugStreamController.consumeByTap
}
