/*
 * Counts a shared seconds state down once per second for 120 ticks, then clears the timer flag.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun timerCountdown(remainingSeconds: MutableIntState, startTimer: MutableState<Boolean>) {
    for (i in 0 until 120) {
        remainingSeconds.value--
        delay(1000L)
    }
    startTimer.value = false
}
