/*
 * Handles a click on a research step row. When singleClick is set, it wraps its work in a
 * ResearchStepDoneAction passed to singleClickAction; otherwise it does the same work directly.
 * Both paths change the same caller-owned Compose state: the expand flag, the line limit and the
 * expand count.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Research
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class ResearchStepClick(
    private val singleClick: Boolean,
    private val stepData: Research.Step,
    private val stepExpand: MutableState<Boolean>,
    private val maxLines: MutableIntState,
    private val expandCount: MutableIntState,
    private val model: ChatModel,
    private val messageItem: MessageItem,
    private val stepIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ResearchStepDoneAction(
                    stepData,
                    stepExpand,
                    maxLines,
                    expandCount,
                    model,
                    messageItem,
                    stepIndex
                ))
        } else {
            // An unfinished step ignores clicks, so nothing toggles and nothing is tracked while
            // it is still running.
            if (stepData.isDone) {
                stepExpand.value = !stepExpand.value
                // Every toggle, in either direction, resets maxLines to 1 and expandCount to 0.
                maxLines.value = 1
                expandCount.value = 0

                ChatTracker.toggleResearcherDetail(
                    model.currentSession.id,
                    messageItem.data.id,
                    stepIndex,
                    stepExpand.value
                )
            }
        }
    }
}
