/*
 * Handles key events for a dialog and passes every event to Log.e. Only an Escape key-down calls
 * onDismiss and returns true. All other events return false, so they are not consumed.
 */
package unnamed

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.garnolio.kimichat.common.log.Log

class KimiDialogKeyHandler(private val onDismiss: () -> Unit) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        Log.e("KimiDialog") { "onPreviewKeyEvent:${event.key},down :${event.type}" }
        return if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
            onDismiss.invoke()
            true
        } else {
            false
        }
    }
}
