/*
 * Asks the given FocusRequester for focus through its safeRequestFocus extension.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.safeRequestFocus

internal fun requestTitleFocus(focusRequester: FocusRequester) {
    focusRequester.safeRequestFocus()
}
