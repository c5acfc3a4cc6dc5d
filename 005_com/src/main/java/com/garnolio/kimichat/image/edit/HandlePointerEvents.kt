/*
 * Feeds each pointer event of a gesture to the editor until no pointer is pressed, consuming moved
 * changes it handles so outer handlers see them consumed.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.positionChanged
import com.garnolio.kimichat.common.state.KimiMutableState

internal suspend fun AwaitPointerEventScope.handlePointerEvents(layer: KimiMutableState<PictureEditor>) {
    var event: PointerEvent = awaitPointerEvent()
    while (true) {
        // The editor's threshold is twice the touch slop: an 8 px slop gives 16.
        if (layer.value.onPointerEvent(event, viewConfiguration.touchSlop * 2)) {
            event.changes.forEach { change ->
                if (change.positionChanged()) {
                    change.consume()
                }
            }
        }
        // Keep tracking while at least one pointer is still down
        if (event.changes.any { it.pressed }) {
            event = awaitPointerEvent()
        } else {
            break
        }
    }
}
