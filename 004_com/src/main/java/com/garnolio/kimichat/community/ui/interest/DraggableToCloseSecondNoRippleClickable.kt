/*
 * Produces a ripple-free clickable Modifier whose click goes through noRippleClickAction with the
 * singleClick flag and the onDismissRequest callback. Calling invoke during composition picks the
 * interaction source, adds clickable with enabled gating input, then optionally chains a hand
 * hover icon.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DraggableToCloseSecondNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val stableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // With indication null, press and hover interactions still reach the source, but nothing
        // is drawn for them.
        return clickable(
            interactionSource = stableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = noRippleClickAction(singleClick, onDismissRequest)
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
}
