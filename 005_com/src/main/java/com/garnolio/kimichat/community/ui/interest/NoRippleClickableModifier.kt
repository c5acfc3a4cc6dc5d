/*
 * Composable modifier builder that makes an element dismiss on click with no visual indication,
 * optionally adding a hand pointer icon on hover. The click callback is a NoRippleClickAction, so
 * any single-click handling happens there.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

internal class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier
            .clickable(
                interactionSource = interactionSource ?: remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = NoRippleClickAction(singleClick, onDismissRequest)
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            )
    }
}
