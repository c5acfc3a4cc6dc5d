/*
 * Handles key events for a Kimi dialog. An Escape key press dismisses it and is reported as
 * consumed; every other event is passed on.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.log.Log

internal class EscapeKeyHandler(
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Logs each event's key and type, building the message inside the lambda.
        Log.e("com.garnolio.kimichat.ui.components.KimiDialog") {
                "onPreviewKeyEvent:${event.key},down :${event.type}"
            }

        // Only KeyDown matches; the Escape KeyUp that follows falls through and returns false.
        return if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
            dismissKimiDialog(dialogInfo, onDismiss, false)
            true
        } else{
            false
        }
    }

}
