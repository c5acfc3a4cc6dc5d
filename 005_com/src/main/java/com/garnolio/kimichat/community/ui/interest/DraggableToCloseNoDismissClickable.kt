/*
 * Builds a clickable Modifier like the dismissing variant but wired to
 * DraggableToCloseNoDismissAction, so a tap is taken without closing anything; no indication is
 * drawn and a hand hover icon is optional.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DraggableToCloseNoDismissClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = interactionSource ?: remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = DraggableToCloseNoDismissAction(singleClick = singleClick)
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
