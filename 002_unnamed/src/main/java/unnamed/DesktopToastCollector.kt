/*
 * Collects desktop toast events from the event bus and writes each payload into the shared toast
 * state, so a new event replaces whatever toast value was there before.
 */
package unnamed

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.CoroutineScope

/* 桌面toast监听*/
class DesktopToastCollector(private val toastState: KimiMutableState<ToastState>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        KimiEventBusCore.collect(KimiEventKeys.DESKTOP_TOAST_KEY) {
            // The value is replaced on every event, so two events in quick succession leave only
            // the second one in the state.
            toastState.value = ToastState(it, 3000)
        }
    }
}
