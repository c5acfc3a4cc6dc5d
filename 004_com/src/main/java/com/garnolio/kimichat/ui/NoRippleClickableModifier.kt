/*
 * Builds a clickable modifier that shows no press indication. It can add a hand pointer on hover,
 * and when singleClick is set it routes clicks through singleClickAction.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onClick: () -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // If no source is passed, a remembered one is used, so the same instance survives
        // recomposition.
        val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // Passing indication = null removes press feedback. When showHoverIcon is false,
        // then(Modifier) adds nothing.
        val ret = modifier
            .clickable(
                interactionSource = internalInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = { if (singleClick) singleClickAction { onClick() } else onClick() },
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
        return ret
    }
}
