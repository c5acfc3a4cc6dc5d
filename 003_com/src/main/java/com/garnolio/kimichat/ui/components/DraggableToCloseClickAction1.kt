/*
 * Click callback that sends the dismiss through singleClickAction when singleClick is true, and
 * otherwise calls onDismissRequest directly.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

class DraggableToCloseClickAction1(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = onDismissRequest)
        } else {
            onDismissRequest.invoke()
        }
    }
}
