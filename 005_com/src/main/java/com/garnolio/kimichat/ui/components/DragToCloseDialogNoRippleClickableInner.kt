/*
 * Builds a clickable modifier that shows no press indication, using the caller's interaction
 * source or a remembered new one, and adds a hand hover icon when asked.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

private class DragToCloseDialogNoRippleClickableInner(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(m: Modifier): Modifier {
        // remember keeps the fallback source across recompositions, so the clickable is not handed
        // a fresh source on every recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        return m.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction {

                    }
                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
