/*
 * Key preview handler that closes the dialog on Escape through dismissKimiDialog, using the given
 * options, instead of calling the callback directly.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.log.Log

internal class KeyPreviewDismissWithOptions(
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        Log.e("com.garnolio.kimichat.ui.components.KimiDialog") {
            "onPreviewKeyEvent:" + "${keyEvent.key},down :${keyEvent.type}"
        }
        // Pressing Escape closes the dialog and consumes the event
        if (keyEvent.key == Key.Escape && keyEvent.type == KeyEventType.KeyDown) {
            // Hands the options, the callback and false to dismissKimiDialog rather than invoking
            // onDismiss here.
            dismissKimiDialog(dialogInfo, onDismiss, false)
            // Consumes the Escape key-down so no other key handler sees it. The matching key-up
            // still returns false.
            return true
        } else {
            return false
        }
    }
}
