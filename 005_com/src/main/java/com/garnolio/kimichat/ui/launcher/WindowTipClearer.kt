/*
 * Waits two seconds, then clears the tip by setting its state to an empty string.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.delay

internal class WindowTipClearer(
    private val tipDelegate: KimiMutableState<String>,
) {

    suspend operator fun invoke() {
        delay(2000)
        tipDelegate.value = ""
    }
}
