/*
 * Adapts the action-area callback into a () -> Unit, and sends each call through singleClickAction
 * only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class ActionAreaClick(
    private val singleClick: Boolean,
    private val onActionAreaClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onActionAreaClick() }
        } else {
            onActionAreaClick()
        }
    }
}
