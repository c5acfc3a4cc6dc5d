/*
 * Two pointer-input modifiers drive a shared FocusHandler. handleFocus records where each gesture
 * first touches down, calls start and then clearFocus, and calls finish on the first release or
 * movement. handleInterrupt watches the same kind of event and calls interruptFocus only when a
 * consumed change spans at least the long-press timeout.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import com.garnolio.kimichat.common.log.Log

private const val TAG = "community.view.FocusHandler"

@Composable
fun Modifier.handleInterrupt(focusHandler: FocusHandler): Modifier {
    //超过长按超时 才触发中断
    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    val interruptHandler = remember(longPressTimeoutMillis, focusHandler) {
        PointerInputEventHandler {
            awaitEachGesture {
                do {
                    val event = awaitPointerEvent(pass = PointerEventPass.Main)
                    if (event.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
                        // Only consumed changes count. With a 500 ms timeout, an up at 1600 after
                        // a previous change at 1000 gives 600, so it interrupts; an up at 1300
                        // gives 300, so it does not.
                        if (event.changes.any { it.isConsumed && it.uptimeMillis - it.previousUptimeMillis >= longPressTimeoutMillis }) {//判断是否真的超过了长按超时
                            focusHandler.interruptFocus()
                        }
                        // The loop ends on the first up or move, so each gesture yields at most
                        // one interrupt.
                        break
                    }
                } while (true)
            }
        }
    }

    return this then Modifier.pointerInput(Unit, interruptHandler)
}

fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier {
    return this then Modifier.pointerInput(Unit) {
        awaitEachGesture {
            // The Initial pass with requireUnconsumed false still records the position when
            // children consume the down.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial).let {
                focusHandler.pointerPosition = it.position
            }
            Log.d(TAG) { "handleFocus: pointerPosition=${focusHandler.pointerPosition}" }
            focusHandler.start()
            focusHandler.clearFocus()
            do {
                // The Final pass sees the event after child handlers have processed it.
                val event = awaitPointerEvent(pass = PointerEventPass.Final)
                if (event.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
                    focusHandler.finish()
                    break
                }
            } while (true)
        }
    }
}
