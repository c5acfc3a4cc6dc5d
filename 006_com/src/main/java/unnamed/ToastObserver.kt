/*
 * Collects desktop toast events from the event bus and replaces the shared toast state with each
 * description, using duration 3000.
 */
package unnamed

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys

suspend fun observeDesktopToast(toastState: MutableState<ToastState>) {
    KimiEventBusCore.collect(KimiEventKeys.DESKTOP_TOAST_KEY) { desc ->
        toastState.value = ToastState(desc, duration = 3000)
    }
}
