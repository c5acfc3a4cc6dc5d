/*
 * Turns the caller's Modifier into a clickable one with no press indication, using the given
 * interaction source or a remembered one. It adds a hand pointer on hover only when showHoverIcon
 * is set.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * 无涟漪效果的点击修饰符组合器
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one source across recompositions when none is passed in, so press state
        // is not lost between frames.
        val finalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = finalInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = NoRippleClickAction(singleClick)
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    // The bare Modifier makes then() add nothing.
                    Modifier
                }
            )
    }
}
