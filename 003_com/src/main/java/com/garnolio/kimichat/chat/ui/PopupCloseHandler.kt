/*
 * Close callback that goes through singleClickAction when singleClick is set and otherwise calls
 * onClose directly; both paths report false.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class PopupCloseHandler(
    private val singleClick: Boolean,
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { PopupCloseAction(onClose)() }
        } else {
            onClose(false)
        }
    }
}
