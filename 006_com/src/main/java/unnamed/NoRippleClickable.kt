/*
 * Builds a clickable modifier with no press indication whose click closes the dialog through
 * SingleClickOrClose. Because it is a member extension, callers need an instance in scope, as run
 * provides in MarkdownTableContent.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.composables.core.DialogState

class NoRippleClickable(private val enabled: Boolean, private val singleClick: Boolean, private val dialogState: DialogState) {
  @Composable
  fun Modifier.noRippleClickable(): Modifier {
    // Remembered, so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
      interactionSource = interactionSource,
      indication = null,
      enabled = enabled,
      onClick = SingleClickOrClose(singleClick = singleClick, dialogState = dialogState),
    )
  }
}
