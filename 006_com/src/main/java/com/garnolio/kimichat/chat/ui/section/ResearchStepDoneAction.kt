/*
 * Holds the deferred work of a step click. It toggles a finished step's expand flag, resets its
 * line limit to 1 and its expand count to 0, then reports the toggle with the session id, message
 * id and step index.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Research
import com.garnolio.kimichat.chat.viewmodel.ChatModel

class ResearchStepDoneAction(
    private val stepData: Research.Step,
    private val stepExpand: MutableState<Boolean>,
    private val maxLines: MutableIntState,
    private val expandCount: MutableIntState,
    private val model: ChatModel,
    private val messageItem: MessageItem,
    private val stepIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        // A step that is not done leaves all three states untouched and sends no tracker event.
        if (stepData.isDone) {
            stepExpand.value = !stepExpand.value
            maxLines.value = 1
            expandCount.value = 0

            // Runs after the flip, so the tracker gets the new expanded state.
            ChatTracker.toggleResearcherDetail(
                model.currentSession.id,
                messageItem.data.id,
                stepIndex,
                stepExpand.value
            )
        }
    }
}
