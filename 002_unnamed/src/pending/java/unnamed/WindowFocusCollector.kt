/*
 * Handles each focus request by un-minimizing the window, raising and focusing it, then clearing
 * always-on-top after a short delay; the emitted value is not read.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.jewel.window.DecoratedWindowScope

class WindowFocusCollector(
    private val mainWindowState: WindowState,
    private val decoratedWindow: DecoratedWindowScope,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        println("windowFocusRequest")
        mainWindowState.isMinimized = false
        decoratedWindow.window.isAlwaysOnTop = true //窗口设为最前
        decoratedWindow.window.toFront()
        decoratedWindow.window.requestFocus()
        // Always-on-top stays set for these 300 ms before it is cleared.
        delay(300)
        decoratedWindow.window.isAlwaysOnTop = false
    }
}
