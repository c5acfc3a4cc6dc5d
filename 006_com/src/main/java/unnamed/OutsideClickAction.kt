/*
 * Handles a click outside a dialog. With singleClick, it wraps the dismissal in a
 * DismissOnClickOutside and hands it to singleClickAction; otherwise it runs the same dismissal
 * inline.
 */
package unnamed

import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

class OutsideClickAction(
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = DismissOnClickOutside(
                dismissOnClickOutside = dismissOnClickOutside,
                onDismissRequest = onDismissRequest,
                dialogState = dialogState
            ))
        } else {
            // Same check and call order as DismissOnClickOutside, applied directly.
            if (dismissOnClickOutside) {
                onDismissRequest()
                dialogState.visible = false
            }
        }
    }
}
