/*
 * Runs onClick via InputAreaSendAction inside singleClickAction when singleClick is true, or
 * directly otherwise; both paths end in the same callback.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class InputAreaSendClickAction(
    private val singleClick: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                InputAreaSendAction(
                    onClick
                )()
            }
        } else {
            onClick()
        }
    }
}
