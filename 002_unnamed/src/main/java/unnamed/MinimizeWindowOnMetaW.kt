/*
 * Acts as a key handler that minimizes the main window when W is pressed with Meta, and consumes
 * that event.
 */
package unnamed

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.WindowState

class MinimizeWindowOnMetaW(private val mainWindowState: WindowState) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown matches, so the following KeyUp returns false and passes on; other
        // modifiers are not checked.
        return if (event.isMetaPressed && event.key == Key.W && event.type == KeyEventType.KeyDown) {
            mainWindowState.isMinimized = true
            true
        } else false
    }
}
