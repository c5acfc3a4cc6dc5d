package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * A helper class that provides a composable modifier for creating clickable UI elements without ripple effects.
 *
 * This utility creates a clickable area that shows no visual indication (ripple) when pressed.
 * The click itself does nothing; with [singleClick] it is routed through singleClickAction.
 *
 * @property enabled Whether the clickable area should respond to touch input.
 * @property singleClick Whether the click is routed through singleClickAction.
 */
class NoRippleClickableEmpty(
    private val enabled: Boolean,
    private val singleClick: Boolean
) {
    /**
     * Like NoRippleClickableOutside, but the click dismisses nothing.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // A disabled modifier ignores taps, while an enabled one still takes them so they do not
        // reach elements below.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = SingleClickEmpty(
                singleClick = singleClick
            )
        )
    }
}
