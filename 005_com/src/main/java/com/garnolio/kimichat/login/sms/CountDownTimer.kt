/*
 * Lowers a shared seconds counter once per second, then turns the start flag off.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal suspend fun countDown(
    remainingSeconds: MutableIntState,
    startTimer: com.garnolio.kimichat.common.state.KimiMutableState<Boolean>,
) {
    // Always 60 ticks, whatever value the counter starts from.
    repeat(60) {
        remainingSeconds.intValue = remainingSeconds.intValue - 1
        delay(1000L)
    }
    startTimer.value = false
}
