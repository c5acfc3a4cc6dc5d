/*
 * Adds a click handler that shows no ripple or other press indication.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun Modifier.noRippleClickableModifier(
    enabled: Boolean,
    singleClick: Boolean
): Modifier {
    // Remembered so the same interaction source survives recomposition.
    val remember = remember { MutableInteractionSource() }
    return this.then(
        Modifier.clickable(
            interactionSource = remember,
            indication = null,
            enabled = enabled,
            onClick = SingleClickNoRippleAction(singleClick)
        )
    )
}
