/*
 * Sends CloseEvent on a tap. When singleClick is true, the send goes through singleClickAction
 * wrapped in a CloseEventClick; otherwise it is sent directly.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickCloseEvent(
    private val singleClick: Boolean,
    private val onEvent: (ChatScreenFeedbackViewModel.CloseEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = CloseEventClick(onEvent))
        } else {
            onEvent(ChatScreenFeedbackViewModel.CloseEvent)
        }
    }
}
