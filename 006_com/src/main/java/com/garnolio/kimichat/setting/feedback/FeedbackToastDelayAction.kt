/*
 * Waits three seconds, then hides the like-feedback toast by clearing showLikeFeedbackTast on the
 * model if it is still set.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.delay

private class FeedbackToastDelayAction(
    private val model: ChatModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(3000)
        if (model.showLikeFeedbackTast) {
            model.showLikeFeedbackTast = false
        }
    }
}
