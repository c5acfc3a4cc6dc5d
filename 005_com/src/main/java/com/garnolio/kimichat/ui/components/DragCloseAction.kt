/*
 * Click handler that calls the dismiss callback directly, or routes it through singleClickAction
 * when singleClick is true.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

class DragCloseAction(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction { DragCloseDismiss(onDismissRequest)() }
        else onDismissRequest()
    }
}
