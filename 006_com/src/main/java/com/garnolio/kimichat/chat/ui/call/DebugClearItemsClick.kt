/*
 * Clears ChatCallContext.debugItems2 on click, through singleClickAction via DebugClearItemsAction
 * when singleClick is true, and at once otherwise.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

class DebugClearItemsClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = DebugClearItemsAction())
        } else {
            ChatCallContext.debugItems2.clear()
        }
    }
}
