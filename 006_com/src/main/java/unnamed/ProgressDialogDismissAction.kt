/*
 * Hides a progress dialog by setting showDialog to false, then calls onDismiss.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ProgressDialogDismissAction(
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        showDialog.value = false
        onDismiss.invoke()
    }
}
