/*
 * Dismiss callback that, only when dismissOnClickOutside is true, calls onDismissRequest and then
 * sets dialogState.visible to false.
 */
package com.garnolio.kimichat.ui.components

import com.composables.core.DialogState

internal class DragToCloseDismissClick(
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
) : () -> Unit {
    override fun invoke() {
        if (dismissOnClickOutside) {
            onDismissRequest()
            dialogState.visible = false
        }
    }
}
