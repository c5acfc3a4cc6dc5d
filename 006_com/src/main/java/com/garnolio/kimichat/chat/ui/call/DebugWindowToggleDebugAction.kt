/*
 * Flips the shared showDebug state, so two invocations restore its original value.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

internal class DebugWindowToggleDebugAction(private val showDebug: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDebug.value = !showDebug.value
    }

}
