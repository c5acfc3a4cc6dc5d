/*
 * Wraps a focus manager as a no-argument callback that clears focus through safeClearFocus each
 * time it is invoked.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.ui.safeClearFocus

class AccountProfileFocusClick(private val focusManager: FocusManager) : () -> Unit {
    override fun invoke() {
        focusManager.safeClearFocus()
    }
}
