/*
 * Requests a switch to keyboard input mode through doInputOpt, then records the keyboard entrance
 * click with CallTracker.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.ui.call.track.CallTracker

internal class ClickOpenKeyboardAreaAction(private val doInputOpt: (InputOpt) -> Unit) : () -> Unit {
    override fun invoke() {
        doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
        CallTracker.onKeyboardEntranceClick()
    }

}
