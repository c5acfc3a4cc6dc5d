/*
 * Pointer input handler that reads each pointer event while its coroutine is active and marks the
 * launcher as the active window on every press or release.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType

import kotlinx.coroutines.isActive

import kotlin.coroutines.coroutineContext

internal val WindowPointerHandler: PointerInputEventHandler = PointerInputEventHandler {
    val context = coroutineContext
    awaitPointerEventScope {
        // Checks the outer coroutine context captured above, so cancelling the pointer input ends
        // the loop.
        while (context.isActive) {
            val event = awaitPointerEvent()
            // Events of any other type are read and ignored.
            if (event.type == PointerEventType.Press || event.type == PointerEventType.Release) {
                KimiDataCenter.activeWindowType = WindowType.Launcher
            }
        }
    }
}
