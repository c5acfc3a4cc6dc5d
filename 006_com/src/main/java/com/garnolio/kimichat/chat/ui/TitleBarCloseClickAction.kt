/*
 * Calls onClose through TitleBarCloseAction inside singleClickAction when singleClick is true, or
 * straight away otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class TitleBarCloseClickAction(
    private val singleClick: Boolean,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { TitleBarCloseAction(onClose)() }
        } else {
            onClose()
        }
    }
}
