/*
 * Delegates focus requests to the shared safeRequestFocus extension from a suspending context.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.safeRequestFocus

internal suspend fun requestFocusSafely(focusRequester: FocusRequester) {
  focusRequester.safeRequestFocus()
}
