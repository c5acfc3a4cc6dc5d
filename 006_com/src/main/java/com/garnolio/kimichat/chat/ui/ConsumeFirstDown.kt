/*
 * Waits for the first pointer down in the Initial pass and consumes it, so descendant handlers
 * receive it already consumed.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.consumeFirstDown() {
    awaitFirstDown(pass = PointerEventPass.Initial).consume()
}
