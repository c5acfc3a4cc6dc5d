/*
 * Click handler that asks the caller, through doInputOpt, to switch to keyboard input mode and
 * then reports the click to CallTracker. When singleClick is true, both steps run inside
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 点击区域,切换到键盘输入模式
 */
internal class ClickOpenKeyboardAreaAction(
    private val singleClick: Boolean,
    private val doInputOpt: (opt: InputOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // A new CallInputMode.Keyboard is built on every click. The tracker call comes
                // only after the mode-change request has been handed to doInputOpt.
                doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
                CallTracker.onKeyboardEntranceClick()
            }
        } else {
            doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
            CallTracker.onKeyboardEntranceClick()
        }
    }
}
