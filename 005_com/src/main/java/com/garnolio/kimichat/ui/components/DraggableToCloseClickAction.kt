/*
 * Runs the dismiss callback on invoke, routed through singleClickAction when singleClick is true
 * and called directly otherwise.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

private class DraggableToCloseClickAction(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onDismissRequest() }
        } else {
            onDismissRequest()
        }
    }
}
