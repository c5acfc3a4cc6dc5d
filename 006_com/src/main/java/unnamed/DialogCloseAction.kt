/*
 * Click callback that hides the dialog by clearing its visible flag.
 */
package unnamed

import com.composables.core.DialogState

class DialogCloseAction(private val dialogState: DialogState) : () -> Unit {
  override fun invoke() {
    dialogState.visible = false
  }
}
