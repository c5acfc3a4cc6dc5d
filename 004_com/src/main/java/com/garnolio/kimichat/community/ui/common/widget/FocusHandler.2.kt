package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed
import com.garnolio.kimichat.common.log.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration

private const val TAG = "community.view.FocusHandler"

@Composable
fun Modifier.handleInterrupt(focusHandler: FocusHandler): Modifier {
    // Read here because the pointerInput block cannot read composition locals; the block keeps the
    // timeout it had when it started.
    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    return this.then(Modifier.pointerInput(Unit) {
        // Runs the handler once per gesture, starting again after every pointer has lifted.
        awaitEachGesture {
            handleInterruptGesture(focusHandler, longPressTimeoutMillis)
        }
    })
}

fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier {
    return this.then(Modifier.pointerInput(Unit) {
        awaitEachGesture {
            handleFocusGesture(focusHandler)
        }
    })
}

/**
 * One touch on a focus-handled area: records where it went down, starts a new request sequence
 * that drops the focus, and settles the sequence when any pointer lifts or moves. Children that
 * ask for focus during the touch add their request before the settlement.
 */
private suspend fun AwaitPointerEventScope.handleFocusGesture(focusHandler: FocusHandler) {
    // Initial pass with requireUnconsumed = false sees the down even when a child consumes it.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    focusHandler.pointerPosition = down.position
    Log.d(TAG) { "pointerPosition=${focusHandler.pointerPosition}" }
    focusHandler.start()
    focusHandler.clearFocus()
    while (true) {
        // The final pass only watches what the children did, nothing is consumed here.
        val event = awaitPointerEvent(pass = PointerEventPass.Final)
        if (event.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
            break
        }
    }
    focusHandler.finish()
}

/**
 * A press held longer than the long-press timeout (text selection, menus) interrupts the focus
 * change of the current sequence, so the input keeps its state; a short tap changes nothing.
 */
private suspend fun AwaitPointerEventScope.handleInterruptGesture(
    focusHandler: FocusHandler,
    longPressTimeoutMillis: Long,
) {
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val lifted = withTimeoutOrNull(longPressTimeoutMillis) {
        while (true) {
            val event = awaitPointerEvent(pass = PointerEventPass.Final)
            if (event.changes.all { !it.pressed }) break
        }
        true
    }
    if (lifted == null) {
        Log.d(TAG) { "long press, interrupt focus" }
        focusHandler.interruptFocus()
    }
}
