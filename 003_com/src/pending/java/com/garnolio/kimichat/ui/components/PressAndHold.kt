/*
 * Wraps content in a Box that turns touches on it into press-and-hold statuses pushed into a
 * shared PressAndHoldState, and can optionally treat a quick release as a click.
 * rememberPressAndHoldState creates that state once. PressAndHold records the Box's measured size
 * on every layout. It then runs a gesture loop: each gesture resets the status to Initial, waits
 * for a down, then reports whether the first pointer is pressing or released inside or outside
 * that size. A click returns early, so the status stays at ReadyToFirstPressed until the next
 * gesture resets it.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.FirstPressed
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.Initial
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.PressingInArea
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.PressingOutArea
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.ReadyToFirstPressed
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.ReleasedInArea
import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus.ReleasedOutArea
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope

/**
 * 长按
 * modifier 会被用来在外层包装一个 Box，请注意不要写 padding
 */
@Composable
fun rememberPressAndHoldState(
    scope: CoroutineScope = rememberCoroutineScope(),
): PressAndHoldState {
    // With no keys, the state and the scope it was given are kept for as long as this call stays
    // in composition; a different scope passed later is ignored.
    return remember {
        PressAndHoldState(scope)
    }
}

@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldState: PressAndHoldState,
    enable: Boolean = true,
    onClickEnable: Boolean = false,
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The pointerInput block is not keyed on onClick, so the running detector reads the latest
    // lambda through this state instead of the one captured when it started.
    val currentOnClick = rememberUpdatedState(onClick)

    // Holds width in x and height in y; it is zero until the first layout.
    val size = remember { KimiMutableState(Offset.Zero) }

    Box(modifier = modifier
        .onGloballyPositioned {
            size.value = Offset(it.size.width.toFloat(), it.size.height.toFloat())
        }
        .pointerInput(enable, pressAndHoldState, onClickEnable) {
            // Keyed on enable, the state and onClickEnable, so changing any of them restarts the
            // detector with the current values.
            if (!enable) return@pointerInput
            awaitEachGesture {
                pressAndHoldState.updateStatus(Initial)
                val downEvent = awaitFirstDown()
                downEvent.consume()
                pressAndHoldState.updateStatus(
                    if (onClickEnable) ReadyToFirstPressed else FirstPressed
                )
                // Wall-clock time of the down, compared below against the 250 ms click window.
                val downTime = System.currentTimeMillis()

                // 检测按下事件
                var isPressing = true
                while (isPressing) {
                    // Returns null when no pointer event arrives within 300 ms, so a finger held
                    // still still lets the loop re-check the click window.
                    val event = withTimeoutOrNull(300) { awaitPointerEvent() }
                    if (pressAndHoldState.status == ReadyToFirstPressed) {
                        // With onClickEnable, a release within 250 ms of the down counts as a
                        // click; for example, an up at 180 ms calls onClick, while any event after
                        // 250 ms, or a timeout, promotes the status to FirstPressed.
                        if (event != null && System.currentTimeMillis() - downTime <= 250) {
                            val change = event.changes.first()

                            if (change.changedToUp()) {
                                // 如果在指定时间内，检测到了松手，直接判定为普通点击
                                event.changes.forEach { it.consume() }
                                currentOnClick.value()
                                return@awaitEachGesture
                            }
                            event.changes.forEach { it.consume() }
                            continue
                        }
                        // The event that ended the click window, if any, falls through and is
                        // handled below as a normal press.
                        pressAndHoldState.updateStatus(FirstPressed)
                    }

                    if (event == null) continue
                    val change = event.changes.first()
                    // Every update inside this loop sets a non-Initial status, so Initial here
                    // means it was set outside this detector, and the gesture is abandoned.
                    if (pressAndHoldState.status == Initial) {
                        event.changes.forEach { it.consume() }
                        return@awaitEachGesture
                    }
                    // Example: in a 100×50 box, a pointer at (120, 10) is out of bounds and gives
                    // PressingOutArea; Size.Zero adds no extra touch padding.
                    val isOutOfBounds =
                        change.isOutOfBounds(IntSize(size.value.x.toInt(), size.value.y.toInt()), Size.Zero)
                    if (isOutOfBounds) {
                        pressAndHoldState.updateStatus(PressingOutArea)
                    } else {
                        pressAndHoldState.updateStatus(PressingInArea)
                    }
                    // An up event first sets a pressing status above, then replaces it with the
                    // matching released status.
                    if (change.changedToUp()) {
                        isPressing = false
                        if (isOutOfBounds) {
                            pressAndHoldState.updateStatus(ReleasedOutArea)
                        } else {
                            pressAndHoldState.updateStatus(ReleasedInArea)
                        }
                    }
                    change.consume()
                    continue
                }

                // The released status is replaced straight away, so anyone reading status after
                // the gesture sees Initial.
                pressAndHoldState.updateStatus(Initial)
            }
        }, contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
