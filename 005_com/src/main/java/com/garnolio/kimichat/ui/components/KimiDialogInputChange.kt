/*
 * Pushes the text field's current contents to the dialog options' inputTextChange callback; invoke
 * must be called from a coroutine.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.input.TextFieldState
import com.garnolio.kimichat.base.ui.KimiDialogOptions

class KimiDialogInputChange(
  private val dialogInfo: KimiDialogOptions,
  private val textFieldState: TextFieldState,
) {
  suspend fun invoke() {
    dialogInfo.inputTextChange(
      textFieldState.text.toString()
    )
  }
}
