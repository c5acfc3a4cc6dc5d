/*
 * Debounces taps: a tap sets the tip dialog state to true only if 500 ms have passed since the
 * previous tap recorded in lastClickTime.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.jvm.internal.Ref

class SettingInputClickGuard(
    private val lastClickTime: Ref.LongRef,
    private val showTipDialog: KimiMutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    // Every click restarts the 500 ms window, even an ignored one
    private fun onClick() {
        // Taps exactly 500 ms apart still count as a fresh tap.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            showTipDialog.value = true
        }
        lastClickTime.element = currentTimeMillis()
    }
}
