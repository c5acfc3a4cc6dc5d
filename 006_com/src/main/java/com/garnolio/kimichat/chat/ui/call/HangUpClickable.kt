/*
 * Runs the hang-up callback directly, or wraps it in HangUpClickAction for singleClickAction;
 * singleClick is fixed at construction, so each instance always takes one path.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

class HangUpClickable(private val singleClick: Boolean, private val onHangUpClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // singleClick routes the click through the shared debounce
        if (singleClick) {
            singleClickAction(action = HangUpClickAction(onHangUpClick))
        } else {
            onHangUpClick.invoke()
        }
    }
}
