package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

internal class DislikeNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    /**
     * Makes [Modifier] clickable without showing a ripple effect and,
     * when [showHoverIcon] is set, shows a `Hand` hover icon.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source is used as is; otherwise one is remembered so it survives
        // recomposition.
        val interactionSource = if (interactionSource == null) remember { MutableInteractionSource() } else interactionSource
        val clickableModifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // Only consumes the click so it does not reach the content below
                if (singleClick) {
                    // With singleClick set the click still goes through singleClickAction, though
                    // the action itself does nothing.
                    singleClickAction { }
                }
            }
        )
        // Applied after clickable, so the hand icon appears only when showHoverIcon is true.
        val pointerHoverIconModifier = if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        return modifier.then(clickableModifier).then(pointerHoverIconModifier)
    }
}
