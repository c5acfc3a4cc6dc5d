/*
 * Modifier factory that makes an element clickable with no press indication and routes the click
 * to a DraggableToCloseClickAction1 built from the same singleClick and onDismissRequest.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class DraggableToCloseNoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // The interaction source is remembered so it is kept across recompositions. indication =
        // null removes the ripple, and enabled = false turns clicks off.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = DraggableToCloseClickAction1(singleClick, onDismissRequest)
        )
    }
}
