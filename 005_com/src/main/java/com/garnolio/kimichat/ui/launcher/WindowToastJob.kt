/*
 * Collects strings posted on the event bus under the launcher toast key and replaces the toast
 * state with a new ToastState for each one.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.ToastState

internal class WindowToastJob(
    private val toastState: KimiMutableState<ToastState>,
) {
    suspend operator fun invoke() {
        KimiEventBusCore.collect(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY) { tip: String ->
            toastState.value = ToastState(tip, 2000)
        }
    }
}
