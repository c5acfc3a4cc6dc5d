/*
 * Keeps a paused flag in Compose snapshot state, so composables that read isPaused recompose
 * whenever pause, resume or toggle changes it.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.mutableStateOf

class CarouselState(
    isPaused: Boolean = false,
    pausedOnPress: Boolean = false
) {
    /**
     * The state stays private, so only these methods can change the flag, and pausedOnPress keeps
     * its constructor value.
     */
    private val isPausedState = mutableStateOf(isPaused)
    private val pausedOnPressState = mutableStateOf(pausedOnPress)

    val isPaused: Boolean
        get() = isPausedState.value

    val pausedOnPress: Boolean
        get() = pausedOnPressState.value

    fun pause() {
        isPausedState.value = true
    }

    fun resume() {
        isPausedState.value = false
    }

    fun toggle() {
        isPausedState.value = !isPausedState.value
    }
}
