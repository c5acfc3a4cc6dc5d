/*
 * Tracks one gesture from its first down until no pointer is still pressed. It reports the down,
 * each event that moves any pointer, and the final release through callbacks. Every wait uses the
 * caller's pass.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChanged

/**
 * 简单阻塞式手势事件循环阻塞直到所有点都抬起或者 onUp 调用就退出
 *（适用于需要自己管理状态开始和结束 手势事件的场景）
 */
suspend fun AwaitPointerEventScope.simpleTouchLoop(
    pass:PointerEventPass,
    onDown: (PointerInputChange) -> Unit,
    onMove: (List<PointerInputChange>) -> Unit,
    onUp: () -> Unit
) {
    // The down need not be unconsumed, so the loop starts even if another handler has already
    // consumed it.
    val first = awaitFirstDown(requireUnconsumed = false, pass = pass)
    onDown(first)
    var pressed: Boolean
    do {
        val event = awaitPointerEvent(pass = pass)
        val changes = event.changes
        var moved = false
        for (change in changes) {
            if (change.positionChanged()) {
                moved = true
            }
        }
        // onMove gets every change in the event, including pointers that did not move.
        if (moved) {
            onMove(changes)
        }
        // The loop ends once an event shows all pointers lifted, and onUp then runs once.
        pressed = false
        for (change in changes) {
            if (change.pressed) {
                pressed = true
            }
        }
    } while (pressed)
    onUp()
}
