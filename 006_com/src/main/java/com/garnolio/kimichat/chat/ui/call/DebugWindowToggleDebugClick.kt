/*
 * Toggles showDebug through a DebugWindowToggleDebugAction inside singleClickAction when
 * singleClick is set, and otherwise flips the state directly.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

internal class DebugWindowToggleDebugClick(private val singleClick: Boolean, private val showDebug: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                DebugWindowToggleDebugAction(showDebug)()
            }
        } else {
            // Same read-then-write flip as the action, done inline.
            showDebug.value = !showDebug.value
        }
    }

}
