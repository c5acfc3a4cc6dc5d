/*
 * Turns raw pointer events into press, release and move callbacks, and builds hover tracking on
 * top of them. detectMoves loops over pointer events in the chosen pass and reports a move only
 * when the position differs from the previous one. detectHover runs detectMoves in the Main pass,
 * maps each moved position through getOffset with the shared layout state, and calls onHover only
 * when that result changes.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

suspend fun PointerInputScope.detectHover(
    onHover:  (Int?) -> Unit,
    layoutResult: MutableState<TextLayoutResult?>
) {
    // Starts as null, so a first non-null result fires onHover, and a later null after a non-null
    // result fires it again with null.
    var hoveredIndex: Int? = null
    detectMoves(pointerEventPass = PointerEventPass.Main, onMove = {
        val index = getOffset(layoutResult, it)
        if (index != hoveredIndex) {
            hoveredIndex = index
            onHover(index)
        }
    })

}

suspend fun PointerInputScope.detectMoves(
    pointerEventPass: PointerEventPass = PointerEventPass.Initial,
    onPress: (Offset) -> Unit = {},
    onRelease: (Offset) -> Unit = {},
    onMove: (Offset) -> Unit = {}
) {
    // Taken outside the restricted pointer scope, where it can't be read
    val currentContext = currentCoroutineContext()
    awaitPointerEventScope {
        // Enter, Move and Exit events at the same position as the last reported one are dropped,
        // so onMove fires once per distinct position.
        var prev: Offset? = null
        // The loop ends only when the calling coroutine is cancelled; awaitPointerEvent suspends
        // between events.
        while (currentContext.isActive) {
            val event: PointerEvent = awaitPointerEvent(pointerEventPass)
            if (event.type == PointerEventType.Move || event.type == PointerEventType.Enter || event.type == PointerEventType.Exit) {
                // Only the first pointer change is read; other pointers in a multi-touch event are
                // ignored.
                event.changes.first().position.let {
                    if (it != prev) {
                        prev = it
                        onMove(it)
                    }
                }
            }
            if(event.type == PointerEventType.Press) {
                onPress(event.changes.first().position)
            }
            if(event.type == PointerEventType.Release) {
                onRelease(event.changes.first().position)
            }
        }
    }
}
