/*
 * Cleans up the main window's effect by logging, then detaching the given MainWindowAdapter from
 * the decorated window's AWT window.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

import org.jetbrains.jewel.window.DecoratedWindowScope

class MainWindowDisposableEffect(
    private val decoratedWindow: DecoratedWindowScope,
    private val windowAdapterListener: MainWindowAdapter
) : DisposableEffectResult {

    override fun dispose() {
        println("MainWindow: onDispose")
        decoratedWindow.window.removeWindowListener(windowAdapterListener)
    }
}
