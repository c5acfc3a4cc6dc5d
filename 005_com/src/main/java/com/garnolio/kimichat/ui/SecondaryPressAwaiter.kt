/*
 * Watches pointer events without end and reports the position of the first change for each press
 * that has the secondary button down.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

internal suspend fun AwaitPointerEventScope.awaitSecondaryClick(onClick: (position: Offset) -> Unit) {
    // The loop has no exit of its own. It stops only when the surrounding pointer input coroutine
    // is cancelled.
    while (true) {
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Press &&
            event.buttons.isSecondaryPressed
        ) {
            // Nothing is consumed here, so other handlers still receive the same press.
            onClick.invoke(event.changes.first().position)
        }
    }
}
