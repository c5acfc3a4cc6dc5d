package com.garnolio.kimichat.chat.ui.feedback

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Builds a click handler that does nothing; with singleClick the empty action still goes through
 * singleClickAction.
 */
private class FeedbackNoRippleClickable(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The click is consumed without an action.
            }
        } else {
            // The click is consumed without an action.
        }
    }
}
