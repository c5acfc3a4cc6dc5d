/*
 * Makes an element clickable with no ripple or other indication, using its own remembered
 * interaction source. Its click does nothing by itself; when singleClick is true it only calls
 * singleClickAction with an empty block.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.garnolio.kimichat.ui.singleClickAction

fun Modifier.noRippleClickable(
  enabled: Boolean,
  singleClick: Boolean,
): Modifier {
  return composed {
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
      interactionSource = interactionSource,
      indication = null,
      enabled = enabled,
      onClick = {
        if (singleClick) {
          singleClickAction { }
        }
      }
    )
  }
}
