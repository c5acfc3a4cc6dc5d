/*
 * Click handler that calls onDismissRequest and then hides the dialog through dialogState, but
 * only when dismissOnClickOutside is set.
 */
package unnamed

import com.composables.core.DialogState

class DismissOnClickOutside(
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) : () -> Unit {
    override fun invoke() {
        if (dismissOnClickOutside) {
            onDismissRequest()
            dialogState.visible = false
        }
    }
}
