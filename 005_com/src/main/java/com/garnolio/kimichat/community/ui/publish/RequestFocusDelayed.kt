/*
 * Requests focus on the given requester after a 300 ms pause.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.safeRequestFocus
import kotlinx.coroutines.delay

private suspend fun requestFocusDelayed(
    fromShareChat: Boolean,
    focusRequester: FocusRequester
) {
    // When the screen was opened from a shared chat, it neither waits nor requests focus.
    if (!fromShareChat) {
        delay(300)
        focusRequester.safeRequestFocus()
    }
}
