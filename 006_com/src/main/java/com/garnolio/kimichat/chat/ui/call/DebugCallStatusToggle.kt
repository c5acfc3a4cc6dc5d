/*
 * Inverts the shared call-status flag, and DebugCallStatusClick uses it as its deferred action.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

class DebugCallStatusToggle(private val showCallStatus: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCallStatus.value = !showCallStatus.value
    }
}
