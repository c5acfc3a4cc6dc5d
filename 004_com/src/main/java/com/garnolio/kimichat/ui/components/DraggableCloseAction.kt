/*
 * Callable click handler that, when singleClick is set, passes an empty block to singleClickAction
 * and otherwise does nothing.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

class DraggableCloseAction (
    private val singleClick: Boolean
) : () -> kotlin.Unit {

    override fun invoke() {
        performAction()
    }

    private fun performAction() {
        if (singleClick) {
            singleClickAction {
            }
        }
    }
}
