/*
 * Builds a clickable Modifier that draws no press indication and can add a hand pointer on hover.
 * Clicks are sent to SingleClickInvoker, which calls singleClickAction only when singleClick is
 * true.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

internal class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // With no caller-supplied source, remember keeps one instance across recompositions.
        val interactionSource1 = interactionSource ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource1,
            indication = null,
            enabled = enabled,
            onClick = SingleClickInvoker(singleClick),
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            },
        )
    }
}
