/*
 * Inverts the call-status-input flag on each call, so two calls restore the starting value.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

class DebugCallStatusInputToggle(private val showCallStatusInput: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCallStatusInput.value = !showCallStatusInput.value
    }
}
