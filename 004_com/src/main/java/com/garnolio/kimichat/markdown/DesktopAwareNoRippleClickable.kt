/*
 * Builds a Modifier that makes content clickable with no visual indication and can show a hand
 * pointer on hover. Clicks go to DesktopAwareSingleClick, which skips clearing focus on desktop.
 * Because invoke is composable, it has to be called inside composition, for example from
 * Modifier.composed.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * 点击事件(没有波纹效果)
 * 点击时清除焦点,桌面端除外
 */
class DesktopAwareNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val focusManager: FocusManager
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // When no interaction source is passed, a remembered one is used so the same instance
        // survives recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // Setting indication to null removes the ripple. The hover modifier is chained after
        // clickable and adds nothing when showHoverIcon is false.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = DesktopAwareSingleClick(singleClick, focusManager)
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
