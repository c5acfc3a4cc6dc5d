/*
 * Compose key handler, usable as a (KeyEvent) -> Boolean, that minimizes the given window on
 * Meta+W key-down.
 */
package unnamed

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.WindowState

class MinimizeOnMetaW(private val mainWindowState: WindowState) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        //CMD+W 最小化窗口
        if (it.isMetaPressed && it.key == Key.W && it.type == KeyEventType.KeyDown) {
            mainWindowState.isMinimized = true
            return true
        }
        // Returning false leaves every other key event unconsumed so that later handlers still
        // receive it.
        return false
    }
}
