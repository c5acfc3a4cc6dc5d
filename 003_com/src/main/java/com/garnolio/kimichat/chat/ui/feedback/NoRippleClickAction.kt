package com.garnolio.kimichat.chat.ui.feedback

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Used as a plain () -> Unit callback, so it can be passed wherever a click lambda is expected.
 */
internal class NoRippleClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        return onClick()
    }

    private fun onClick() {
        // When singleClick is false, the click does nothing.
        if (singleClick) {
            // Debounced, but the click itself does nothing
            singleClickAction {
            }
        } else {
            // Nothing to do on click
        }
    }
}
