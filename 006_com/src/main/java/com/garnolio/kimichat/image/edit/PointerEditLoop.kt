/*
 * Feeds each pointer event of a gesture to the editor layer along with twice the touch slop, and
 * consumes moved changes when the editor reports it used the event.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged

internal suspend fun AwaitPointerEventScope.pointerEditLoop(
    layer: MutableState<PictureEditor>
) {
    while (true) {
        val event = awaitPointerEvent()
        val consumed = layer.value.onPointerEvent(event, viewConfiguration.touchSlop * 2)
        if (consumed) {
            event.changes.forEach { if (it.positionChanged()) it.consume() }
        }
        val allReleased = event.changes.none { it.pressed }
        // The loop ends once no pointer remains pressed.
        if (allReleased) break
    }
}
