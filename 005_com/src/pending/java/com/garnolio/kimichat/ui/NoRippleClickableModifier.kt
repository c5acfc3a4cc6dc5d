/*
 * Builds a clickable modifier with no press indication and can add a hand pointer icon on hover.
 * The click goes through NoRippleClickAction, which also receives the singleClick flag.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

private class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) {
    /**
     * Must be called during composition, because it may remember an interaction source.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // If no source is supplied, a remembered one is used, so the same source is kept across
        // recompositions.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
        // Passing indication as null removes the ripple. The hover icon is added after clickable,
        // and when showHoverIcon is false the plain Modifier adds nothing.
        return modifier.clickable(
            enabled = enabled,
            onClick = NoRippleClickAction(singleClick = singleClick, onClick = onClick),
            interactionSource = interactionSource,
            indication = null
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
}
