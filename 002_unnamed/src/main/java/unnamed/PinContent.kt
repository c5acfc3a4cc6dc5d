/*
 * Passes the current window-on-top flag from the given state straight to Pin.
 */
package unnamed

import androidx.compose.runtime.Composable

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.Pin

@Composable
fun PinContent(windowIsTopDelegate: KimiMutableState<Boolean>) {
    Pin(windowIsTopDelegate.value)
}
