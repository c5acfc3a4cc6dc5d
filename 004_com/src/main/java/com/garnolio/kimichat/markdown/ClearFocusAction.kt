/*
 * Zero-argument callback that clears focus through the given FocusManager with safeClearFocus each
 * time it is invoked.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.ui.safeClearFocus

class ClearFocusAction(private val focusManager: FocusManager) : () -> Unit {
    override fun invoke() {
        focusManager.safeClearFocus()
    }
}
