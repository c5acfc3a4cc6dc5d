/*
 * Wraps a given Modifier in a clickable that shows no ripple: invoke, called during composition,
 * remembers an interaction source and attaches a click handler gated by the enabled and
 * singleClick flags.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Clickable modifier without a ripple indication.
 */
class NoRippleClickableFactory(
    private val enabled: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled
        ) {
            // With singleClick false, a click has no effect.
            if (singleClick) {
                singleClickAction {}
            }
        }
    }
}
