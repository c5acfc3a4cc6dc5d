/*
 * Releases the requester's focus and clears focus through the focus manager, but only while the
 * soft keyboard is hidden.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.garnolio.kimichat.ui.safeClearFocus

fun clearFocusIfImeHidden(
    imeVisible: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    if (!imeVisible) {
        focusRequester.freeFocus()
        focusManager.safeClearFocus(true)
    }
}
