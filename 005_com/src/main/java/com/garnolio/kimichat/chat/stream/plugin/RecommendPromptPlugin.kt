/*
 * Watches stream events and, for a finished assistant message in a chat that has an id, fetches
 * recommended follow-up prompts and republishes them as an OnRecommendPrompt event. There are
 * three triggers: a done event, a fresh successful history load, and a completion whose message
 * asks for prompts. Each fetch runs in the service's stream scope.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RecommendPromptResult
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import kotlinx.coroutines.launch

class RecommendPromptPlugin : StreamPlugin {

    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {

            is StreamEvent.StreamOpt.DoneEvent -> {
                checkRecommendPrompt(service, event.streamMessage)
            }

            is StreamEvent.LoadHistory.Result -> {
                // Cached or failed history loads are skipped. Only the list's first entry is
                // checked, so the list order decides which message gets prompts.
                if (!event.byCache && event.result) {
                    checkRecommendPrompt(service, event.list?.firstOrNull())
                }
            }

            is StreamEvent.StreamOpt.Completion -> {
                // A completion fetches only when its message needs prompts, while a done event
                // always tries.
                if (event.streamMessage?.needRecommendPrompts() == true) {
                    checkRecommendPrompt(service, event.streamMessage)
                }
            }

            else -> {}
        }
    }


    //检查并更新推荐问题
    private fun checkRecommendPrompt(service: StreamServiceImpl, message: MessageItem?) {
        // The checks run inside the coroutine, so chat id and message status are read when it
        // runs, not when the event arrived.
        service.streamScope.launch {
            if (service.chat.value.id.isEmpty()) return@launch
            if (message?.isAssistant() != true) return@launch
            if (message.data.status == MessageStatus.MESSAGE_STATUS_GENERATING) return@launch //生成中
            val request = GetMessageRecommendPromptsRequest(
                service.chat.value.id,
                message.data.id
            )
            val response = chatService.getMessageRecommendPrompts(request)
            // A response without data still publishes a result, just with an empty prompt list.
            val prompts = response.data?.prompts ?: emptyList()
            val result = RecommendPromptResult(
                service.chat.value.id,
                message.data.id,
                prompts
            )
            // The result goes back through service.onEvent, so every plugin sees it.
            service.onEvent(StreamEvent.OnRecommendPrompt(result))
        }
    }

}
