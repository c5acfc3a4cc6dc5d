package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Same invoke shape as the ripple variant, but clicks draw no indication and a hand pointer icon
 * is optional.
 */
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Falls back to a remembered source when none is passed in
        val mutableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        val hoverIcon = PointerIcon.Hand
        // pointerHoverIcon is chained only when showHoverIcon is true; otherwise the bare Modifier
        // adds nothing.
        val newModifier = modifier.clickable(
            interactionSource = mutableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (!singleClick) {
                    return@clickable
                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(hoverIcon) else Modifier)
        return newModifier
    }
}
