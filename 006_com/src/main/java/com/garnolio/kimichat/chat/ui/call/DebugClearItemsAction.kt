/*
 * Empties the shared ChatCallContext.debugItems2 collection, and DebugClearItemsClick hands it to
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

class DebugClearItemsAction : () -> Unit {
    override fun invoke() {
        ChatCallContext.debugItems2.clear()
    }
}
