/*
 * Consumes every pointer change in the Main pass, so later handlers see those events as already
 * consumed.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** 控制板区域的指针事件消费器：消费掉全部事件。 */
private object ControlBoardPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Loops until the pointer input coroutine is cancelled, awaiting one event at a time.
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                event.changes.forEach { it.consume() }
            }
        }
    }
}
