/*
 * Builds a ripple-free clickable modifier for the send action, with an optional hand hover
 * pointer.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 功能：处理发送动作无涟漪点击事件
 */
private class SendActionNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a caller's source, a remembered instance keeps the interaction source stable
        // across recompositions.
        val safeInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // Hover pointer support is appended after clickable; passing plain Modifier adds nothing
        // when showHoverIcon is false.
        return modifier
            .clickable(safeInteractionSource, null, enabled = enabled) {
                if (singleClick) {
                    singleClickAction {
                    }
                }
            }.then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
