/*
 * Hides the soft keyboard, routing the call through singleClickAction when singleClick is true and
 * hiding directly otherwise.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.ui.singleClickAction

class SingleClickHideKeyboardAction(
    private val singleClick: Boolean,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            // Delegates to HideKeyboardAction, which does the same null-safe hide as the else
            // branch.
            singleClickAction { HideKeyboardAction(keyboardController).invoke() }
        } else {
            keyboardController?.hide()
        }
    }
}
