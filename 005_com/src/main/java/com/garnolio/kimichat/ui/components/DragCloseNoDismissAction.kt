/*
 * Click handler that runs a no-op through singleClickAction only when singleClick is true.
 * Otherwise a click does nothing.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

class DragCloseNoDismissAction(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction { DragCloseNoOp()() }
    }
}
