/*
 * Brings the main window to the front whenever a value is emitted, without looking at the value.
 * It restores the window, raises it, requests focus, then clears always-on-top.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.jewel.window.DecoratedWindowScope

class WindowFocusEmitter(private val mainWindowState: WindowState,
                         private val decoratedWindow: DecoratedWindowScope): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The window is un-minimized first, so the raise and focus calls act on a visible window.
        mainWindowState.isMinimized = false
        // Always-on-top is held for 300 ms around the raise and focus requests, then turned off,
        // so the window is not left pinned.
        decoratedWindow.window.isAlwaysOnTop = true
        decoratedWindow.window.toFront()
        decoratedWindow.window.requestFocus()
        delay(timeMillis = 300)
        decoratedWindow.window.isAlwaysOnTop = false
    }

}
