/*
 * Inverts showNetworkQuality each time it is invoked; false becomes true, and a second call brings
 * it back to false.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

internal class DebugWindowToggleNetworkAction(private val showNetworkQuality: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showNetworkQuality.value = !showNetworkQuality.value
    }
}
