package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * A toast to show: [message] for [duration] milliseconds. A duration of zero or less shows nothing.
 */
data class ToastState(
    val message: String,
    val duration: Long
) {
    companion object {
        /** An empty message with zero duration: no toast is shown. */
        @JvmField
        val Hidden = ToastState("", 0L)

        val hidden: ToastState get() = Hidden
    }
}

/**
 * Keeps this toast on screen for its duration, then hides it, unless [state] has meanwhile been given
 * another toast.
 */
suspend fun ToastState.toastEffect(state: MutableState<ToastState>) {
    // A duration of zero or less does not suspend, so such a toast is hidden at once.
    delay(duration)
    // This is an identity check, not equality. A new toast with the same message and duration is
    // another instance and is not cleared by this timer.
    if (state.value === this) {
        state.value = ToastState.Hidden
    }
}
