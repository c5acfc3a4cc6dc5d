/*
 * Builds a Compose modifier that makes an element clickable with no ripple or other indication,
 * runs HistoryItemClick on each enabled click, and can add a hand pointer icon on hover.
 */
package com.garnolio.kimichat.chat.ui.history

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
    private val onEditStatusChange: (Boolean) -> Unit
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied interaction source is reused; otherwise one is remembered so it
        // survives recomposition instead of being recreated each time.
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = actualInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = HistoryItemClick(singleClick, onEditStatusChange)
            )
            .then(
                when {
                    // The hover icon is chained after clickable; when showHoverIcon is false, the
                    // plain Modifier leaves the chain unchanged.
                    showHoverIcon -> Modifier.pointerHoverIcon(PointerIcon.Hand)
                    else -> Modifier
                }
            )
    }
}
