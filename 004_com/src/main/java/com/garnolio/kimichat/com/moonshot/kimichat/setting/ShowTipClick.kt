/*
 * Opens a tip dialog on click by setting its state to true, debounced against a shared last-click
 * time.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.jvm.internal.Ref

class ShowTipClick(
    private val lastClickTime: Ref.LongRef,
    private val showTipDialogState: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            showTipDialogState.value = true
        }
        // The time is recorded even for ignored clicks, so clicks arriving every 300 ms stay
        // ignored until a 500 ms gap occurs.
        lastClickTime.element = currentTimeMillis()
    }
}
