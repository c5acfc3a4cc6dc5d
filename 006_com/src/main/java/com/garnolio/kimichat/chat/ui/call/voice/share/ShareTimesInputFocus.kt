/*
 * Requests focus from the held FocusRequester each time it is invoked.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.ui.focus.FocusRequester

class ShareTimesInputFocus(
    private val focusRequester: FocusRequester
) : () -> Unit {
    override fun invoke() {
        focusRequester.requestFocus()
    }
}
