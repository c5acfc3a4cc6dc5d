/*
 * Builds a click modifier with no ripple or other press indication. It can pass clicks through
 * singleClickAction and can add a hand cursor on hover. Wrapping it in composed gives each element
 * it is applied to its own remembered state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

@Composable
private fun Modifier.SearchFeatureActionNoRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean,
    singleClick: Boolean = true,
    onClick: () -> Unit,
): Modifier = composed {
    // Hand pointer cursor on hover when requested
    val hoverModifier = if (showHoverIcon) {
        Modifier.pointerHoverIcon(PointerIcon.Hand)
    } else {
        Modifier
    }

    // Without a caller-supplied source, one is remembered per element and kept across
    // recompositions. When enabled is false, clicks are ignored, and the hover icon is chained
    // after the click handling.
    this.clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        // With singleClick, clicks closer together than the shared debounce interval are dropped.
        onClick = { if (singleClick) singleClickAction(action = onClick) else onClick() },
    ).then(hoverModifier)
}
