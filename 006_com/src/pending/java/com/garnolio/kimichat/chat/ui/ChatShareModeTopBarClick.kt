package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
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
