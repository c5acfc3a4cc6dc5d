/*
 * Both branches end in the same requestFocus call; singleClick only decides whether
 * ShareTimesInputFocus is routed through singleClickAction first.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.singleClickAction

// Requests focus, through the single-click guard when singleClick is set.
class ShareTimesInputNoRippleClick(
    private val singleClick: Boolean,
    private val focusRequester: FocusRequester
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ShareTimesInputFocus(focusRequester))
        } else {
            // Unguarded path: focus is requested on every invoke.
            focusRequester.requestFocus()
        }
    }
}
