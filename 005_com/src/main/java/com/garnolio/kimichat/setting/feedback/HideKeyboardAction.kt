/*
 * Function object that hides the soft keyboard and does nothing when the controller is null.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.ui.platform.SoftwareKeyboardController

class HideKeyboardAction(private val keyboardController: SoftwareKeyboardController?) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
    }
}
