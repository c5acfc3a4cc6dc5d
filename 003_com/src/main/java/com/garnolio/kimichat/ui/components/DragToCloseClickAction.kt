/*
 * Outside-click handler for a dialog. When dismissOnClickOutside is true, it calls
 * onDismissRequest and then hides dialogState. When singleClick is set, the same work runs inside
 * a DragToCloseDismissClick through singleClickAction.
 */
package com.garnolio.kimichat.ui.components

import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

internal class DragToCloseClickAction(
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                DragToCloseDismissClick(
                    dismissOnClickOutside,
                    onDismissRequest,
                    dialogState,
                ).invoke()
            }
        } else {
            // When this flag is false, the click is ignored.
            if (dismissOnClickOutside) {
                onDismissRequest()
                dialogState.visible = false
            }
        }
    }
}
