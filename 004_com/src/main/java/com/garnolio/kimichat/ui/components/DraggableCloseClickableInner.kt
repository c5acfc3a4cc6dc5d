/*
 * Builds a ripple-free clickable modifier whose tap runs a DraggableCloseAction made from
 * singleClick, and can show a hand pointer on hover. invoke is called during composition and
 * returns the caller's modifier with the click and hover parts appended; unlike
 * DraggableCloseClickable it takes no dismiss callback.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Ripple-free click modifier whose click action does nothing.
 */
class DraggableCloseClickableInner(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a given source, a remembered one is used
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        // A new DraggableCloseAction is built on each composition, and it reaches
        // singleClickAction only when singleClick is true.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = DraggableCloseAction(singleClick)
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // A plain Modifier leaves the chain unchanged.
                Modifier
            }
        )

        return modifier
    }
}
