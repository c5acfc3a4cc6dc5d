/*
 * Builds a ripple-free clickable modifier that takes taps without dismissing anything, and can
 * show a hand pointer on hover. invoke is called during composition and appends the click and
 * hover modifiers to the caller's modifier. It has the same shape as DraggableCloseClickable but
 * has no dismiss callback, so with singleClick set, each tap only passes an empty block to
 * singleClickAction.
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

class DraggableCloseClickableNoDismiss (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a given source, a remembered one is used
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        // With enabled false the clickable ignores taps, so it no longer takes them.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // The tap is only swallowed, so it does not reach what lies behind.
                if (singleClick) singleClickAction { }
            }
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // A plain Modifier adds nothing, so the default pointer stays.
                Modifier
            }
        )

        return modifier
    }
}
