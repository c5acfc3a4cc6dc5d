/*
 * Turns a modifier into a ripple-free clickable for content inside a drag-to-close dialog. invoke
 * adds a clickable with no indication, using either the supplied interaction source or one
 * remembered at this call site. A hand hover icon is added only when showHoverIcon is set. The
 * click runs nothing of its own: with singleClick it passes an empty block to singleClickAction,
 * and otherwise the tap is consumed and does nothing.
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

private class DragToCloseDialogInnerNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembers a fallback interaction source when none is supplied
        val buttonInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // The clickable comes before the hover icon in the chain. With enabled set to false, taps
        // are not handled, but a requested hover icon still applies.
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    // Taps inside the panel are only swallowed, so they never reach the
                    // dismissing area behind it.
                    if (singleClick) singleClickAction { }
                }
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    // Modifier is the empty element, so then() leaves the chain unchanged when no
                    // hover icon is wanted.
                    Modifier
                }
            ))
        return buttonModifier
    }
}
