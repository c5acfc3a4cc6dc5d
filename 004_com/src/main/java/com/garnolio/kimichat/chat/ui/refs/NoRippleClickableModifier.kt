/*
 * Wraps a modifier so it reacts to clicks without a ripple effect, and can optionally show a hand
 * pointer on hover. The settings are fixed in the constructor and applied by calling the instance
 * as a function inside composition.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Instances must be invoked from a composable context, because invoke may remember its own
 * interaction source.
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source is used as is; otherwise one is remembered here.
        val interactionSource = this.interactionSource ?: remember { MutableInteractionSource() }
        // A null indication removes the ripple. The hover icon is chained after clickable, and
        // when showHoverIcon is false the empty Modifier leaves the chain unchanged.
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {},
            ).then(
                if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
            )
    }
}
