/*
 * Runs the supplied onClick through singleClickAction when singleClick is true, otherwise
 * directly, adding no behaviour of its own.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class TtsSpeedClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = onClick)
        } else {
            onClick()
        }
    }
}
