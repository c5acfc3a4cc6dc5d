/*
 * Waits for pointer events at the given pass for as long as the supplied coroutine context stays
 * active, and sends each one by type to the press, release or move callback, using the position of
 * the first pointer change.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

internal suspend fun AwaitPointerEventScope.awaitMoves(
    currentContext: CoroutineContext,
    pointerEventPass: PointerEventPass,
    onPress: (position: Offset) -> Unit,
    onRelease: (position: Offset) -> Unit,
    onMove: (position: Offset, event: PointerEvent) -> Unit
) {
    // 基于位置去重，只有位置变化才触发
    var lastPos: Offset? = null
    // The loop checks the caller's context rather than this scope's, and awaitPointerEvent
    // suspends between events.
    while (currentContext.isActive) {
        val event = awaitPointerEvent(pointerEventPass)
        when (event.type) {
            // Enter and Exit share the move path, so entering at the last seen position fires
            // nothing. Press and Release skip the dedupe and leave lastPos unchanged, and other
            // event types such as Scroll are ignored.
            PointerEventType.Move, PointerEventType.Enter, PointerEventType.Exit -> {
                val position = event.changes.first().position
                if (position != lastPos) {
                    lastPos = position
                    onMove(position, event)
                }
            }
            PointerEventType.Press -> {
                onPress(event.changes.first().position)
            }
            PointerEventType.Release -> {
                onRelease(event.changes.first().position)
            }
        }
    }
}
