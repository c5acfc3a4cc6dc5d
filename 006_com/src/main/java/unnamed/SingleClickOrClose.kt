/*
 * Closes the dialog on click. With singleClick set, it hands a DialogCloseAction to
 * singleClickAction; otherwise it clears visible directly.
 */
package unnamed

import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

class SingleClickOrClose(private val singleClick: Boolean, private val dialogState: DialogState) : () -> Unit {
  override fun invoke() {
    if (singleClick) {
      singleClickAction(action = DialogCloseAction(dialogState = dialogState))
    } else {
      dialogState.visible = false
    }
  }
}
