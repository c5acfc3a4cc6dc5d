/*
 * Builds a clickable modifier that draws no press indication and, when showHoverIcon is set, shows
 * a hand pointer on hover. The click handler is ChatHistoryEmptyClickAction, so a click does
 * nothing beyond what singleClickAction does when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

private class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // When the caller gives no interaction source, a remembered one is used so the same source
        // survives recompositions.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ChatHistoryEmptyClickAction(singleClick)
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
