/*
 * Turns the constructor's settings into a modifier: invoke adds a clickable with indication null
 * whose click handler is a SingleClickAction built from singleClick, then appends a hand hover
 * icon when showHoverIcon is set.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

// Clickable modifier without ripple indication, optionally showing a hand cursor on hover.
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    /**
     * Must run inside a composition, because without a supplied interactionSource it remembers one
     * so recompositions reuse it.
     */
    @Composable
    operator fun invoke(
        modifier: Modifier,
    ) = modifier.clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = SingleClickAction(singleClick),
    ).then(
        if (showHoverIcon) {
            Modifier.pointerHoverIcon(icon = PointerIcon.Hand)
        } else {
            // The bare Modifier companion is the empty modifier, so then() leaves the chain
            // unchanged.
            Modifier
        }
    )
}
