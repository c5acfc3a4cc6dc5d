/*
 * Inverts the shared AI-status flag on each call, and DebugAIStatusClick passes it to
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

class DebugAIStatusToggle(private val showAIStatus: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAIStatus.value = !showAIStatus.value
    }
}
