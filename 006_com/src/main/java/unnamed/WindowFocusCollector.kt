/*
 * Brings the window forward on every emission. It un-minimizes the window, sets always-on-top,
 * raises and focuses it, then clears always-on-top after 300 ms.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.jewel.window.DecoratedWindowScope

/**
 *  @description: 窗口焦点收集
 *
 */
class WindowFocusCollector(
    private val mainWindowState: WindowState,
    private val decoratedWindow: DecoratedWindowScope
) : FlowCollector<Boolean> {
    /**
     * The emitted value is not read. The delay also holds back the next emission for 300 ms.
     */
    override suspend fun emit(value: Boolean) {
        println("windowFocusRequest")
        mainWindowState.isMinimized = false
        decoratedWindow.window.isAlwaysOnTop = true
        decoratedWindow.window.toFront()
        decoratedWindow.window.requestFocus()
        delay(300)
        decoratedWindow.window.isAlwaysOnTop = false
    }
    }
