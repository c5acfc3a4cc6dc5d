/*
 * Adapts the hang-up callback into a () -> Unit, and sends each call through singleClickAction
 * only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class HangUpClick(
    private val singleClick: Boolean,
    private val onHangUpClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onHangUpClick() }
        } else {
            onHangUpClick()
        }
    }

}
