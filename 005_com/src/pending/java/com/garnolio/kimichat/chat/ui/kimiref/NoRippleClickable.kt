/*
 * Builds a clickable modifier that shows no press indication and can add a hand pointer on hover.
 * The settings are fixed at construction and applied each time the instance is invoked on a
 * modifier.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无水波纹点击
 */
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    /**
     * A null interaction source is replaced by one remembered in this composition, so it lasts
     * across recompositions.
     */
    @Composable
    operator fun invoke(modifier: Modifier) = modifier
        .clickable(
            interactionSource = interactionSource ?: remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction { }
                } else {
                }
            }
        )
        .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
