/*
 * Starts the native window hooks, then raises the main window each time the request flow emits
 * true.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import org.jetbrains.jewel.window.DecoratedWindowScope

/**
 * 主窗口置顶观察者
 *
 */
class WindowFocusWatcher(
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val mainWindowState: WindowState,
    private val decoratedWindow: DecoratedWindowScope
) {

    /**
     * windowHooks runs before collection begins. False values are dropped by the filter, and
     * collect suspends until the coroutine is cancelled.
     */
    suspend fun run() {
        KimiAppThirdNativeLauncher.windowHooks()
        /**
         * 主窗口置顶
         */
        windowFocusRequestSharedFlow.filter { it == true }
            .collect(WindowFocusCollector(mainWindowState,decoratedWindow))
    }

}
