/*
 * Handles clicks on a progress dialog by hiding it and calling onDismiss. When singleClick is set,
 * that work goes through singleClickAction via ProgressDialogDismissAction instead of running
 * directly.
 */
package unnamed

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class ProgressDialogClickAction(
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                ProgressDialogDismissAction(showDialog, onDismiss).invoke()
            }
        } else {
            showDialog.value = false
            onDismiss.invoke()
        }
    }
}
