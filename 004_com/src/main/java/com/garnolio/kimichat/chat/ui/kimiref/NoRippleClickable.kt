/*
 * Wraps a Modifier in a click handler that draws no press indication and can add a hand pointer
 * icon on hover. invoke must run inside composition, because it may remember an interaction
 * source.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // When the caller passes null, a fresh source is remembered, so it lasts across
        // recompositions at this call site instead of being recreated each time.
        val targetInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        
        val result = composed.clickable(
            interactionSource = targetInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = NoRippleClickableOnClick(singleClick)
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Companion.Hand)
            } else {
                // The bare Modifier companion leaves the chain unchanged when no hover icon is
                // wanted.
                Modifier
            }
        )
        return result
    }
}
