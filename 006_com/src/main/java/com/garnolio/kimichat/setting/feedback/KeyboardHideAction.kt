/*
 * Callable that hides the software keyboard, and does nothing when the controller is null;
 * KeyboardHideClick wraps it in singleClickAction.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardHideAction(private val keyboardController: SoftwareKeyboardController?): () -> Unit {
    private fun hideKeyboard() {
        keyboardController?.hide()
    }

    override fun invoke() {
        hideKeyboard()
    }
}
