/*
 * Makes a Compose modifier clickable with no ripple, so that a tap closes the dialog through
 * NoRippleCloseClickAction.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

private class NoRippleCloseModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onClose: (isPopupClick:Boolean) -> Unit
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // Remembered, so the same interaction source survives recomposition instead of being
        // recreated each pass.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = NoRippleCloseClickAction(singleClick, onClose),
        )
    }
}
