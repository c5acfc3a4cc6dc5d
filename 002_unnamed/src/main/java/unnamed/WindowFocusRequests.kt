/*
 * Collects Boolean focus requests from a shared flow and changes the Compose window state for each
 * request that arrives while the native window hooks report the window as not visible on screen. A
 * centered inactive window is minimized, restored and brought to front. A centered active window
 * is only logged. A window that is not centered is minimized or restored from the request value.
 * Collecting a shared flow does not complete, so the call suspends until its coroutine is
 * cancelled.
 */
package unnamed

import androidx.compose.ui.window.WindowState

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

import org.jetbrains.jewel.window.DecoratedWindowScope

internal suspend fun observeWindowFocusRequests(
    windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    mainWindowState: WindowState,
    decoratedWindow: DecoratedWindowScope
) {
    KimiAppThirdNativeLauncher.windowHooks()
    // If windowHooks() returns null, the comparison with false fails, so every request is dropped.
    windowFocusRequestSharedFlow
        .filter { wantFocus -> KimiAppThirdNativeLauncher.windowHooks()?.windowIsVisibleOnScreen() == false }
        .collect { wantFocus ->
            val isActive = decoratedWindow.state.isActive
            val isPlacedOnScreenCenter = KimiAppThirdNativeLauncher.windowHooks()?.windowIsPlacedOnScreenCenter() ?: false
            if (isPlacedOnScreenCenter) {
                if (isActive) {
                    // 已经激活，则不需要重新获取焦点
                    println("observeWindowFocusRequests: [isPlacedOnScreenCenter=${isPlacedOnScreenCenter}] wantFocus: ${wantFocus}, windowState.isMinimized: ${mainWindowState.isMinimized}, windowState.size: ${mainWindowState.size}")
                } else {
                    mainWindowState.isMinimized = true
                    delay(4)
                    // window 激活操作流程：
                    // 让 window 最小化 -> 然后恢复 window 状态 -> 激活 window 窗口
                    mainWindowState.isMinimized = false
                    decoratedWindow.window.toFront()
                }
            } else {
                mainWindowState.isMinimized = wantFocus.not()
                println("observeWindowFocusRequests: [isPlacedOnScreenCenter=${isPlacedOnScreenCenter}] wantFocus: ${wantFocus}, windowState.isMinimized: ${mainWindowState.isMinimized}, windowState.size: ${mainWindowState.size}")
            }
        }
}
