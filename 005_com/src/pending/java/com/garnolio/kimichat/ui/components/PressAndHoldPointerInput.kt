/*
 * Tracks one press-and-hold gesture and reports its phases in pressAndHoldStatus through
 * updateStatus. After consuming the first down and reporting FirstPressed, it loops over pointer
 * events and judges only the first change: outside the box it reports PressingOutArea, and inside
 * it reports PressingInArea once the hold passes a threshold. A release reports ReleasedOutArea or
 * ReleasedInArea and ends the loop, and the status returns to Initial 100 ms later.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.unit.IntSize

import com.garnolio.kimichat.isSamSungFold
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun AwaitPointerEventScope.pressAndHoldPointerInput(
    pressAndHoldStatus: MutableState<PressAndHoldStatus>,
    boxSize: KimiMutableState<Offset>
) {
    val down = awaitFirstDown()
    down.consume()

    var isLongPress = true
    updateStatus(pressAndHoldStatus, PressAndHoldStatus.FirstPressed)

    val startTime = currentTimeMillis()

    // Hold threshold in ms is 150 when isSamSungFold() is true, else 0; at 150, an in-bounds event
    // 100 ms after the down keeps the prior status, while one at 160 ms reports PressingInArea.
    val samSungHoldMinMills = if (isSamSungFold()) 150 else 0

    do {
        val event = awaitPointerEvent()
        val dragEvent = event.changes.first()

        // Initial here means the status was reset elsewhere, so the event is consumed and the
        // function returns without release states or the delayed reset.
        if (pressAndHoldStatus.value == PressAndHoldStatus.Initial) {
            event.changes.forEach {
                it.consume()
            }
            return
        }

        // The x and y of boxSize serve as width and height, truncated to Int; Size.Zero adds no
        // extra touch slop.
        val outOfBounds = dragEvent
            .isOutOfBounds(
                IntSize(
                    boxSize.value.x.toInt(),
                    boxSize.value.y.toInt()
                ),
                Size.Zero
            )
        if (outOfBounds) {
            // 出了按钮
            updateStatus(pressAndHoldStatus, PressAndHoldStatus.PressingOutArea)
        } else {
            val endTime = currentTimeMillis()

            if ((endTime - startTime > samSungHoldMinMills)) {
                // 按住并超过阈值
                updateStatus(pressAndHoldStatus, PressAndHoldStatus.PressingInArea)
            }
        }

        if (dragEvent.changedToUp()) {
            Log.e("PressAndHold") { "changedToUp" }
            // 抬手
            if (outOfBounds) {
                updateStatus(pressAndHoldStatus, PressAndHoldStatus.ReleasedOutArea)
                pressAndHoldStatus.value = PressAndHoldStatus.ReleasedOutArea
            } else {
                updateStatus(pressAndHoldStatus, PressAndHoldStatus.ReleasedInArea)
            }
            isLongPress = false
        }

        // Consumed on every pass, so other handlers do not act on this change.
        dragEvent.consume()

    } while (isLongPress)

    // 延迟后切换到初始状态

    MainScope().launch {
        delay(100)
        updateStatus(pressAndHoldStatus, PressAndHoldStatus.Initial)
    }
}
