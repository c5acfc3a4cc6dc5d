package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.gestures.awaitEachGesture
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
            with(focusHandler) {
                handleInterruptGesture(longPressTimeoutMillis)
            }
        }
    })
}

fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier {
    return this.then(Modifier.pointerInput(Unit) {
        awaitEachGesture {
            with(focusHandler) {
                handleFocusGesture()
            }
        }
    })
}
