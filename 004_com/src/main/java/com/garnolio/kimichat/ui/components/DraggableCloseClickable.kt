/*
 * Builds a ripple-free clickable modifier that calls onDismissRequest on tap, going through
 * singleClickAction when singleClick is set, and can show a hand pointer on hover. The constructor
 * holds the settings, and invoke, called during composition, appends the click and hover modifiers
 * to the caller's modifier and returns the result.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DraggableCloseClickable (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a given source, a remembered one is used
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        // The clickable comes after the caller's modifiers; indication = null gives no ripple or
        // press highlight, and with enabled false taps are ignored.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // A tap dismisses; with singleClick, taps within the shared single-click window are dropped.
                if (singleClick) singleClickAction { onDismissRequest() } else onDismissRequest()
            }
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // A plain Modifier adds nothing, so the default pointer stays.
                Modifier
            }
        )

        return modifier
    }
}
