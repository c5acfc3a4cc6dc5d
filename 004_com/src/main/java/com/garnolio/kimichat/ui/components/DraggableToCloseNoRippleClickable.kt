/*
 * Produces a ripple-free clickable modifier whose tap asks for a dismiss. The clickable has no
 * indication and uses the supplied interaction source or one remembered here. A hand hover icon is
 * added only when showHoverIcon is set. With singleClick, the onDismissRequest call goes through
 * singleClickAction; otherwise it runs directly on every tap.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

private class DraggableToCloseNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembers a fallback interaction source when none is supplied
        val buttonInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // With enabled set to false, taps never reach onDismissRequest, but a requested hover icon
        // still applies.
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick) singleClickAction { onDismissRequest() } else onDismissRequest()
                }
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    // The empty Modifier keeps the chain unchanged when no hover icon is wanted.
                    Modifier
                }
            ))
        return buttonModifier
    }
}
