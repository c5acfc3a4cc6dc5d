/*
 * Switches the call to keyboard input and reports the keyboard entrance to CallTracker. Both steps
 * run either inside singleClickAction or immediately, depending on singleClick.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.ui.singleClickAction

internal class ClickOpenKeyboardAreaClick(
    private val singleClick: Boolean,
    private val doInputOpt: (InputOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        when {
            singleClick -> singleClickAction {
                // A new CallInputMode.Keyboard instance is constructed on each click rather than
                // shared between invocations.
                doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
                CallTracker.onKeyboardEntranceClick()
            }
            else -> {
                // Same steps and order as the single-click branch, tracking after the mode change.
                doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
                CallTracker.onKeyboardEntranceClick()
            }
        }
    }

}
