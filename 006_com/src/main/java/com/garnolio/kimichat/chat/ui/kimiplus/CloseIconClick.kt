/*
 * Runs onClose on a tap. When singleClick is true it goes through singleClickAction, wrapped in a
 * CloseIconAction; otherwise onClose is called directly.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class CloseIconClick(
    private val singleClick: Boolean,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = CloseIconAction(onClose))
        } else {
            onClose()
        }
    }
}
