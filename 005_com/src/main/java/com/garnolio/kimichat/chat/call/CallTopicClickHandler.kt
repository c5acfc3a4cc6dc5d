/*
 * Handles a tap on a call topic. It marks the topic as selecting and picks the target, which is an
 * empty KimiPlusInfo when the tapped topic is already selected. It asks ChatCallContext to update
 * the bot topic, then either stores the selection or shows a failure toast.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_tips

import kotlinx.coroutines.delay

class CallTopicClickHandler(val event: ChatCallEvents.CallTopicClick,val viewModel: ChatCallViewModel) {
    suspend operator fun invoke(){
        val callTopic = event.topicItem
        viewModel.model.setTopicSelecting(callTopic, true)
        // clicking the already selected topic clears the selection
        val topic = if (callTopic.id == viewModel.model.selectedTopic.id) {
            KimiPlusInfo()
        } else callTopic
        if (topic.isValid()) {
            delay(500)
        }
        val result =
            ChatCallContext.updateBotTopic(topic)
        if (result) {
            viewModel.model.setTopicSelected(topic)
            // Only a newly chosen valid topic closes the picker; clearing leaves it open.
            if (topic.isValid()) viewModel.hideTopicSelect()
        } else {
            //显示toast
            showToast(getStringResource(Res.string.operation_failed_tips))

        }
        // Resets the selecting marker on both the success and failure paths.
        viewModel.model.setTopicSelecting(KimiPlusInfo(), false)

        CallTracker.voiceCallTopicClick(callTopic, topic.isValid())
    }
}
