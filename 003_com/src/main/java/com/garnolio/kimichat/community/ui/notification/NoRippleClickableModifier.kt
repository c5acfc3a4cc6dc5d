/*
 * Builds a clickable modifier without a ripple whose click clears the reply feed through
 * SingleClickReplyFeedAction. The click is active only when enabled is true, and singleClick
 * decides how the clearing is dispatched.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.community.notification.NotificationViewModel

internal class NoRippleClickableModifier(private val enabled: Boolean, private val singleClick: Boolean, private val viewModel: NotificationViewModel) {
        @Composable
        operator fun invoke(modifier: Modifier): Modifier {
            // remember keeps one interaction source for this composable across recompositions, so
            // the clickable's press tracking is not recreated each time.
            val interactionSource = remember { MutableInteractionSource() }
            // No indication, so the click shows no ripple
            val clickableModifier = modifier.clickable(
                interactionSource,
                null,
                this.enabled,
                null,
                null,
                SingleClickReplyFeedAction(this.singleClick, this.viewModel)
            )
            return clickableModifier
        }
    }
