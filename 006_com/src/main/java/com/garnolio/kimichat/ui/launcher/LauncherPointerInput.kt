/*
 * Marks the launcher as the active window when a press or release reaches this pointer input. It
 * loops until the calling coroutine is cancelled.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

suspend fun PointerInputScope.awaitLauncherPointer() {
    // Captured outside: the restricted pointer scope cannot read the coroutine context itself
    val currentContext = coroutineContext
    awaitPointerEventScope {
        while (currentContext.isActive) {
            val event = awaitPointerEvent()
            when(event.type) {
                // Moves and other event types fall through to the empty branch, so hovering alone
                // never changes the active window.
                PointerEventType.Press, PointerEventType.Release-> {
                    KimiDataCenter.activeWindowType = WindowType.Launcher
                }
                else -> {}
            }
        }
    }
}
