/*
 * Click handler that hides the software keyboard, through singleClickAction when singleClick is
 * set and directly otherwise; with a null controller nothing is hidden.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.ui.singleClickAction

class KeyboardHideClick(
    private val singleClick: Boolean,
    private val keyboardController: SoftwareKeyboardController?
): () -> Unit {
    private fun clickAction() {
        if (singleClick) {
            singleClickAction { KeyboardHideAction(keyboardController)() }
        } else {
            keyboardController?.hide()
        }
    }

    override fun invoke() {
        clickAction()
    }
}
