/*
 * Key preview handler that logs every key event and closes the dialog on an Escape key-down.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.garnolio.kimichat.common.log.Log

internal class KeyPreviewDismiss(
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        Log.e("KimiDialog") {
            "onPreviewKeyEvent:" + "${keyEvent.key},down :${keyEvent.type}"
        }
        // Pressing Escape closes the dialog and consumes the event
        if (keyEvent.key == Key.Escape && keyEvent.type == KeyEventType.KeyDown) {
            onDismiss()
            // Returning true consumes the event so it is not passed on to the focused content.
            return true
        } else {
            // Any other key or event type, including the Escape key-up, passes through unconsumed.
            return false
        }
    }
}
