/*
 * Builds a clickable modifier with no indication whose click runs an OutsideClickAction, so
 * pressing outside a dialog can dismiss it without a ripple. The constructor values go straight
 * into that action, while enabled goes to clickable.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.composables.core.DialogState

class NoRippleClickableOutside(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = OutsideClickAction(
                singleClick = singleClick,
                dismissOnClickOutside = dismissOnClickOutside,
                onDismissRequest = onDismissRequest,
                dialogState = dialogState
            )
        )
    }
}
