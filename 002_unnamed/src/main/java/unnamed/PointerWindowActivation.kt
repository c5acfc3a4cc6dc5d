/*
 * Acts as a pointer input handler that records the main window as the active window in
 * KimiDataCenter whenever a press or release reaches it.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

private object PointerWindowActivation : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val context = currentCoroutineContext()
        awaitPointerEventScope {
            // Checking the captured context stops the loop once the pointer input coroutine is
            // cancelled, and each awaitPointerEvent suspends until the next event arrives.
            while (context.isActive) {
                val event = awaitPointerEvent()
                // Any press or release inside the main window makes it the active window
                if (event.type == PointerEventType.Press || event.type == PointerEventType.Release) {
                    KimiDataCenter.activeWindowType = WindowType.Main
                }
            }
        }
    }
}
