/*
 * Keeps one global system-sleeping flag; the public property reads and writes the value of a
 * private KimiMutableState.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.common.state.KimiMutableState

object DesktopDataCenter {

    private val isSystemSleepingState = KimiMutableState(false)

    var isSystemSleeping: Boolean
        get() = isSystemSleepingState.value
        set(value) {
            isSystemSleepingState.value = value
        }

}
