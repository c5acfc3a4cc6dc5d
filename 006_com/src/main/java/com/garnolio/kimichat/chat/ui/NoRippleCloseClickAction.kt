/*
 * Closes with isPopupClick false. It goes through singleClickAction when singleClick is set, and
 * calls onClose directly otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleCloseClickAction(
    private val singleClick: Boolean,
    private val onClose: (isPopupClick:Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                CloseDialogAction(onClose).invoke()
            }
        } else {
            onClose(false)
        }
    }
}
