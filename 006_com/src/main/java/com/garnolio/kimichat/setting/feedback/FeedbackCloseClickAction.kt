/*
 * Sends the feedback screen's close event to the supplied handler when invoked, either wrapped in
 * singleClickAction or directly, as singleClick chooses.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.ui.singleClickAction

class FeedbackCloseClickAction(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onEvent(ChatScreenFeedbackViewModel.CloseEvent)
            }
        } else {
            onEvent(ChatScreenFeedbackViewModel.CloseEvent)
        }
    }
}
