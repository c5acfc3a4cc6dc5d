/*
 * Wraps a Modifier in a ripple-free clickable whose click is the action noRippleClickAction builds
 * from singleClick alone, with no callback passed in. The invoke operator must run in composition
 * because it uses remember, and showHoverIcon decides whether a hand pointer is chained after the
 * clickable.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DraggableToCloseThirdNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Without a supplied source, one remembered instance is reused on every recomposition.
        val stableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return clickable(
            interactionSource = stableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = noRippleClickAction(singleClick)
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
}
