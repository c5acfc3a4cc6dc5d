package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned

import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberPressAndHoldState(scope: CoroutineScope = rememberCoroutineScope()): PressAndHoldState {
    // Created once per composition site; a different scope passed on later recompositions is not
    // picked up.
    return remember { PressAndHoldState(scope) }
}

@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldState: PressAndHoldState,
    enable: Boolean = true,
    onClickEnable: Boolean = false,
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    rememberCoroutineScope()
    // Holds the measured width and height as x and y so the gesture can read the current size.
    var boxSize by remember { KimiMutableState(Offset.Zero) }
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnClickEnable by rememberUpdatedState(onClickEnable)
    Box(
        modifier
            .onGloballyPositioned { layoutCoordinates ->
                boxSize = Offset(
                    layoutCoordinates.size.width.toFloat(),
                    layoutCoordinates.size.height.toFloat()
                )
            }
            .pointerInput(enable, pressAndHoldState) {
                // The block restarts when enable or the state changes; the callbacks are read
                // fresh at each gesture.
                if (enable.not()) return@pointerInput
                awaitEachGesture {
                    // boxSize is read through the state delegate here, giving the latest layout
                    // size at each gesture.
                    pressAndHoldGesture(pressAndHoldState, currentOnClickEnable, currentOnClick, boxSize)
                }
            }
    ) {
        content()
    }
}

/**
 * One press on the box, reported through [state]: FirstPressed on touch, PressingInArea or
 * PressingOutArea while held, ReleasedInArea or ReleasedOutArea on lift, then Initial 100 ms later.
 * With [onClickEnable], a lift inside the box before the long-press timeout is a tap: [onClick]
 * runs and the status goes straight back to Initial instead of reporting a release.
 */
private suspend fun AwaitPointerEventScope.pressAndHoldGesture(
    state: PressAndHoldState,
    onClickEnable: Boolean,
    onClick: () -> Unit,
    boxSize: Offset,
) {
    val down = awaitFirstDown()
    down.consume()
    state.updateStatus(PressAndHoldStatus.FirstPressed)
    val startTime = currentTimeMillis()
    var pressing = true
    while (pressing) {
        val event = awaitPointerEvent()
        val change = event.changes.first()
        // Another party reset the status, so this press is abandoned.
        if (state.status == PressAndHoldStatus.Initial) {
            event.changes.forEach { it.consume() }
            return
        }
        val outOfBounds = change.isOutOfBounds(IntSize(boxSize.x.toInt(), boxSize.y.toInt()), Size.Zero)
        state.updateStatus(
            if (outOfBounds) PressAndHoldStatus.PressingOutArea else PressAndHoldStatus.PressingInArea
        )
        if (change.changedToUp()) {
            val isTap = onClickEnable && !outOfBounds &&
                currentTimeMillis() - startTime < viewConfiguration.longPressTimeoutMillis
            if (isTap) {
                state.updateStatus(PressAndHoldStatus.Initial)
                change.consume()
                onClick()
                return
            }
            state.updateStatus(
                if (outOfBounds) PressAndHoldStatus.ReleasedOutArea else PressAndHoldStatus.ReleasedInArea
            )
            pressing = false
        }
        change.consume()
    }
    // The released status stays for 100 ms so observers can react before it returns to Initial.
    state.scope.launch {
        delay(100)
        state.updateStatus(PressAndHoldStatus.Initial)
    }
}
