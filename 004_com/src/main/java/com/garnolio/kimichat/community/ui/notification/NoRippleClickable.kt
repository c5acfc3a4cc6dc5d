/*
 * Wraps a modifier in a click handler that shows no ripple and can add a hand pointer on hover.
 * The click action is built from the singleClick flag and the view model via
 * SingleClickReplyFeedAction. A caller-supplied interaction source is used when present; otherwise
 * one is kept across recompositions with remember.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.community.notification.NotificationViewModel

class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val viewModel: NotificationViewModel
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interaction = interactionSource ?: remember { MutableInteractionSource() }
        // indication = null is what removes the press ripple, while clicks and interaction events
        // still flow through the source.
        return modifier.clickable(
            interactionSource = interaction,
            indication = null,
            enabled = enabled,
            onClick = SingleClickReplyFeedAction(singleClick, viewModel)
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
