/*
 * Inverts needReverse on each call, and DebugNeedReverseClick uses it as the action passed to
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

class DebugNeedReverseToggle(private val needReverse: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        needReverse.value = !needReverse.value
    }
}
