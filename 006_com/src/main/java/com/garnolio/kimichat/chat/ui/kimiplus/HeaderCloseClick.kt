/*
 * Closes on a tap. When singleClick is true it passes a HeaderCloseAction to singleClickAction;
 * otherwise it calls onClose directly.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class HeaderCloseClick(
    private val singleClick: Boolean,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = HeaderCloseAction(onClose))
        } else {
            onClose()
        }
    }
}
