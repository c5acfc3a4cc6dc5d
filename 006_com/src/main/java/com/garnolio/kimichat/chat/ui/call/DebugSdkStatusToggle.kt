/*
 * Inverts showSdkStatus on each call, and DebugSdkStatusClick passes it to singleClickAction when
 * singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

class DebugSdkStatusToggle(private val showSdkStatus: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSdkStatus.value = !showSdkStatus.value
    }
}
