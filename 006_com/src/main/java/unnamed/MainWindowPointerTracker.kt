/*
 * Marks the main window as active whenever a press or release reaches this pointer input area,
 * looping until the launching coroutine is cancelled.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

suspend fun PointerInputScope.trackMainWindowPointer() {
    // Captured before entering awaitPointerEventScope, since the loop inside needs this
    // coroutine's cancellation state.
    val coroutineContext = currentCoroutineContext()
    awaitPointerEventScope {
        while (coroutineContext.isActive) {
            val event = awaitPointerEvent()
            when (event.type) {
                // Other event types pass through unchanged, and nothing is consumed.
                PointerEventType.Press, PointerEventType.Release -> {
                    KimiDataCenter.activeWindowType = WindowType.Main
                }
            }
        }
    }
}
