/*
 * Waits for the given time, then sets the shared fading flag to true.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun delayThenFade(
    delayTimeMillis: Long,
    backgroundFadingTriggered: MutableState<Boolean>
) {
    // If the flag is already true, this returns at once and does not delay again.
    if (!backgroundFadingTriggered.value) {
        delay(delayTimeMillis)
        backgroundFadingTriggered.value = true
    }
}
