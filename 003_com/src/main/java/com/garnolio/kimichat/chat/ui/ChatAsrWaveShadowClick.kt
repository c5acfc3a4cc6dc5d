/*
 * A click callback that passes an empty block to singleClickAction when singleClick is true, and
 * otherwise does nothing.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

private class ChatAsrWaveShadowClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { }
        } else {
            Unit
        }
    }
}
