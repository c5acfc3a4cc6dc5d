/*
 * Suspending effect body that asks the given focus requester for focus through safeRequestFocus.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.safeRequestFocus

/**
 * Focus-request effect function.
 */
internal suspend fun focusRequestEffect(focusRequester: FocusRequester) {
    focusRequester.safeRequestFocus()
}
