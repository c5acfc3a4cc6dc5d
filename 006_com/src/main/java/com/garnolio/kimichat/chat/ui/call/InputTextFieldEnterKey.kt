/*
 * Returns true for any Enter key event, key down or key up alike, because the event type is never
 * checked.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal object InputTextFieldEnterKey : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return event.key == Key.Enter
    }
}
