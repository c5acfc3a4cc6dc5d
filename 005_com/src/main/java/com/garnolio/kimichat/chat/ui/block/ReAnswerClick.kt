/*
 * Builds a click handler that flips the shared reAnswerExpand state and reports the new value to
 * ChatTracker with the current session and message ids, wrapped in singleClickAction when
 * singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

internal fun reAnswerClickAction(singleClick: Boolean, model: ChatModel, messageUIData: MessageUIData, reAnswerExpand: MutableState<Boolean>): () -> Unit {
    val action: () -> Unit = {
        if (singleClick) {
            singleClickAction {
                // The flip happens before tracking, so toggleRethink gets the new state: going
                // from false to true reports true.
                reAnswerExpand.value = !reAnswerExpand.value
                ChatTracker.toggleRethink(model.currentSession.id, messageUIData.id, reAnswerExpand.value)
            }
        } else {
            reAnswerExpand.value = !reAnswerExpand.value
            ChatTracker.toggleRethink(model.currentSession.id, messageUIData.id, reAnswerExpand.value)
        }
    }
    return action
}
