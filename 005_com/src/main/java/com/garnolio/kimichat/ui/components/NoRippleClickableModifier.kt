/*
 * Builds a click modifier that closes a dialog and shows no ripple indication. A click sets the
 * shared showDialog state to false and then calls onDismiss. When singleClick is true, both steps
 * run inside singleClickAction instead of directly. A hand pointer icon is added on hover only
 * when showHoverIcon is true, and clicks are ignored while enabled is false.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableModifier(
  private val interactionSource: MutableInteractionSource?,
  private val enabled: Boolean,
  private val showHoverIcon: Boolean,
  private val singleClick: Boolean,
  private val showDialog: MutableState<Boolean>,
  private val onDismiss: () -> Unit,
) {
  @Composable
  operator fun invoke(modifier: Modifier, ): Modifier {
    // When no interaction source is passed, a remembered one is used, so the same instance is kept
    // across recompositions of this call.
    val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
    return modifier.clickable(
      interactionSource = interactionSource,
      indication = null,
      enabled = enabled,
      onClick = {
        if (singleClick) {
          singleClickAction {
            showDialog.value = false
            onDismiss.invoke()
          }
        } else {
          showDialog.value = false
          onDismiss.invoke()
        }
      },
    ).then(
      if (showHoverIcon) Modifier.pointerHoverIcon(icon = PointerIcon.Hand) else Modifier
    )
  }
}
