/*
 * Makes an element clickable with no visual indication so that a tap on it can close a dialog. The
 * tap does anything only when dismissOnClickOutside is true: it calls onDismissRequest and then
 * sets dialogState.visible to false. With singleClick, that step runs through singleClickAction;
 * otherwise it runs directly.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

fun Modifier.dismissOnOutsideClick(
  enabled: Boolean,
  singleClick: Boolean,
  dismissOnClickOutside: Boolean,
  onDismissRequest: () -> Unit,
  dialogState: DialogState
): Modifier {
  return composed {
    // Remembered inside composed so each element using the modifier keeps its own interaction
    // source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
      interactionSource = interactionSource,
      indication = null,
      enabled = enabled,
      onClick = {
        // Closes the dialog only when outside clicks are allowed to dismiss it
        val dismiss = {
          if (dismissOnClickOutside) {
            onDismissRequest()
            dialogState.visible = false
          }
        }
        if (singleClick) {
          singleClickAction { dismiss() }
        } else {
          dismiss()
        }
      }
    )
  }
}
