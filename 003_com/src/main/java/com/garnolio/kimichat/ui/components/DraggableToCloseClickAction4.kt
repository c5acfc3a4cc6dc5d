/*
 * Same behaviour as DraggableToCloseClickAction1: with singleClick it wraps onDismissRequest in
 * singleClickAction, otherwise it invokes it at once.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

class DraggableToCloseClickAction4(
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
