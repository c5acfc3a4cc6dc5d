/*
 * Runs one press-and-hold gesture in a pointer-input scope and reports its phases through a shared
 * MutableState. It waits for a down, sets FirstPressed, and then loops over pointer events. Each
 * event is judged inside or outside the box given by boxSize, until the tracked pointer lifts. A
 * release is recorded as in-area or out-of-area. A coroutine then sets the state back to Initial
 * after a short delay.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.unit.IntSize

import com.garnolio.kimichat.isSamSungFold
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun AwaitPointerEventScope.pressAndHoldGesture(
    pressAndHoldStatus: MutableState<PressAndHoldStatus>,
    boxSize: MutableState<Offset>,
) {
    // Consuming the down stops other gesture detectors from also acting on it.
    val down = awaitFirstDown()
    down.consume()
    pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.FirstPressed)
    var pressing = true
    val startTime = currentTimeMillis()

    //折叠屏上按住 150ms 后才进入区域内按压状态
    val thread = if (isSamSungFold()) 150 else 0

    while (pressing) {
        val event: PointerEvent = awaitPointerEvent()
        // Only the first change decides the state, so any extra pointers are ignored.
        val change = event.changes.first()
        // Code elsewhere resetting the state to Initial cancels the gesture: no release state is
        // set and no delayed reset is scheduled.
        if (pressAndHoldStatus.value == PressAndHoldStatus.Initial) {
            event.changes.forEach { it.consume() }
            return
        }
        // The box size is truncated to whole pixels, and Size.Zero adds no extra touch slop.
        val outOfBounds = change.isOutOfBounds(
            IntSize(pressAndHoldBoxSize(boxSize).x.toInt(), pressAndHoldBoxSize(boxSize).y.toInt()),
            Size.Zero
        )
        if (outOfBounds) {
            pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.PressingOutArea)
        } else if (currentTimeMillis() - startTime > thread) {
            pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.PressingInArea)
        }
        if (change.changedToUp()) {
            Log.e("PressAndHold") { "changedToUp" }
            // The release side is taken from the position in this same up event.
            if (outOfBounds) {
                pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.ReleasedOutArea)
                pressAndHoldStatus.value = PressAndHoldStatus.ReleasedOutArea
            } else {
                pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.ReleasedInArea)
            }
            pressing = false
        }
        change.consume()
    }

    //松开 100ms 后恢复初始状态
    MainScope().launch {
        delay(100)
        // MainScope is a new scope that is not tied to the pointer-input coroutine, so this reset
        // still runs after the gesture block ends.
        pressAndHoldUpdateStatus(pressAndHoldStatus, PressAndHoldStatus.Initial)
    }
}
