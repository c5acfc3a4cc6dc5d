/*
 * Builds a clickable modifier that dismisses on click. It shows no ripple or other indication and
 * can add a hand hover cursor.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DragCloseClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    /**
     * A missing interaction source is replaced by a remembered one, so it survives recomposition.
     * The hover icon is chained after clickable only when showHoverIcon is true. With enabled
     * false, clicks never reach the dismiss action.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = DragCloseAction(singleClick, onDismissRequest)
    ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
