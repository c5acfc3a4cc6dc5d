/*
 * Applies a click handler that draws no press indication, with its own remembered interaction
 * source, to a given Modifier; the enabled flag decides whether clicks are accepted at all.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.ui.singleClickAction

internal class ChatFeedbackNoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier =
        modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
        ) {
            // With singleClick set, the callback is passed through singleClickAction instead of
            // being called directly.
            if (singleClick) singleClickAction { onClick() } else onClick()
        }
}
