/*
 * When singleClick is true, passes a NoopClick to singleClickAction; otherwise a tap does nothing.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickNoop(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = NoopClick())
        }
    }
}
