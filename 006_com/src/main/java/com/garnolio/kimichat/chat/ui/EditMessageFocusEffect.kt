/*
 * Suspending helper that asks the given FocusRequester to move focus to its field.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusEditMessageField(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
