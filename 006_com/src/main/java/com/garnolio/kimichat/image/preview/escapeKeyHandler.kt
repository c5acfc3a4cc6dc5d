/*
 * Builds a key handler that closes the image preview when Escape is released and reports the event
 * as consumed. Any other key, and an Escape key-down, returns false so the event passes on.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal fun escapeKeyHandler(chatModel: ChatModel): (KeyEvent) -> Boolean {
    return { event ->
        if (event.key == Key.Escape && event.type == KeyEventType.KeyUp) {
            closeImagePreview(chatModel.fileModel, onClosePage = {})
            true
        } else {
            false
        }
    }
}
