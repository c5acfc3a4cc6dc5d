/*
 * Makes a Modifier clickable with no visual indication. A click hides the like-feedback toast,
 * then opens the message feedback dialog for the model's feedbackMessageItem. With singleClick
 * set, both steps go through singleClickAction.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class FeedbackToastNoRippleModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val model: ChatModel,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition of the caller.
        val interactionSource = remember { MutableInteractionSource() }
        // When enabled is false, the click lambda never runs.
        return modifier.clickable(interactionSource, indication = null, enabled = enabled) {
            if (singleClick) {
                singleClickAction {
                    model.showLikeFeedbackTast = false
                    model.showMessageFeedbackDialog(model.feedbackMessageItem)
                }
            } else {
                model.showLikeFeedbackTast = false
                model.showMessageFeedbackDialog(model.feedbackMessageItem)
            }
        }
    }
}
