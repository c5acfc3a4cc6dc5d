/*
 * Tracks the task messages a chat stream refers to and hands the whole map to the stream service
 * after each change. A subscribe event starts a coroutine on the service's stream scope. On a
 * share page it fetches the shared message once. Otherwise it either fetches the message once or
 * opens a live subscription that resumes from the stored event offset. Streamed MESSAGE events
 * insert or merge whole messages, BLOCK events merge blocks, and each change goes through
 * onTaskMessageUpdated. The map is replaced on every update rather than changed in place, so a map
 * already handed to the service never changes afterwards.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SubscribeMessageStreamRequest
import com.garnolio.kimichat.chat.extensions.mergeBlock
import com.garnolio.kimichat.chat.extensions.mergeMessage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class OkcTaskStreamPlugin : StreamPlugin {
    /**
     * Assigned in onEvent before any other method runs, so every later access goes through an
     * event first.
     */
    private lateinit var service: StreamServiceImpl

    /**
     * 后台任务消息订阅
     */
    private var streamingJob: Job? = null
    /**
     * Each write builds a new map, because plus and += on a read-only Map type always return a
     * copy.
     */
    private var taskMessages: Map<String, MessageItem> = mutableEfficientMap()
    /**
     * Only block updates pass through this gate; message updates skip it.
     */
    private val streamingThrottle = Throttle(500)

    override fun onEvent(
        streamService: StreamServiceImpl, event: StreamEvent
    ) {
        // Stored on every event, so later coroutines use the service from the most recent event.
        this.service = streamService
        when (event) {
            is StreamEvent.SubscribeMessage -> {
                onSubscribeMessage(event.messageId, event.streamDone)
            }

            else -> {
                /* no-op */
            }
        }
    }

    private fun onSubscribeMessage(messageId: String, done: Boolean) {
        service.streamScope.launch {
            val item = taskMessages[messageId]
            // A message that is already complete is never fetched or subscribed again.
            if (item != null && item.isComplete()) {
                return@launch
            }

            val shareId = service.shareId
            val sessionId = service.chatStream.chat.id
            if (shareId.isNotEmpty()) {
                // 分享页消息
                val result = chatService.getChatShareMessage(
                    GetChatShareMessageRequest(
                        shareId, messageId
                    )
                )
                // A failed fetch stores MessageItem.unknown only when no entry exists yet. When an
                // entry exists, control falls to the else branch, which keeps the old item unless
                // the result still carries a message.
                if (!result.successful && taskMessages[messageId] == null) {
                    taskMessages = taskMessages + (messageId to MessageItem.unknown)
                    onTaskMessageUpdated(false)
                } else {
                    val message = result.data?.message
                    if (message != null) {
                        taskMessages += messageId to MessageItem(message)
                        onTaskMessageUpdated(false)
                    }
                }
                return@launch
            }

            // A single fetch is enough when the stream is done or the stored item has stopped
            // streaming. For example, the first subscribe with done false and no stored item opens
            // a live subscription instead.
            if (done || (item != null && !item.isStreamingOrCancelingMessage())) {
                // 刷新一次任务消息
                val result = chatService.getMessage(GetMessageRequest(sessionId, messageId))
                if (!result.successful && taskMessages[messageId] == null) {
                    taskMessages = taskMessages + (messageId to MessageItem.unknown)
                    onTaskMessageUpdated(false)
                } else {
                    val message = result.data?.message
                    if (message != null) {
                        taskMessages += messageId to MessageItem(message)
                        onTaskMessageUpdated(false)
                    }
                }
            } else {
                // There is one job for all message ids, so subscribing to any message stops the
                // previous subscription.
                streamingJob?.cancel()
                // 开始订阅消息，实时更新任务
                streamingJob = launch(Dispatchers.Default) {
                    val result = chatService.subscribeMessageStream(
                        SubscribeMessageStreamRequest(
                            sessionId, messageId, item?.eventOffset ?: 0
                        )
                    )
                    // Errors are logged and end collection. When data is null, nothing is
                    // collected.
                    result.data?.catch { ex ->
                        Log.e("OkcTaskStreamPlugin") { "stream error: ${ex.message}" }
                    }?.collect { streamingResultGroup ->
                        streamingResultGroup.results.forEach { streamingResult ->
                            Log.d("TaskStreamPlugin") { "handleStream: ${streamingResult.raw}" }
                            // The parsed result is used first and the raw JSON is decoded only
                            // when it is absent. A null decode is skipped.
                            val streamResponse = streamingResult.result
                                ?: KimiJson.decode<ChatResponse?>(streamingResult.raw)
                            streamResponse?.let { onStream(messageId, streamResponse) }
                        }
                    }
                }
            }
        }
    }

    private fun onStream(messageId: String, response: ChatResponse) {
        when (response.eventCase) {
            ChatResponse.EventCase.MESSAGE -> {
                // Keyed by the id inside the response, which may differ from the subscribed
                // messageId.
                if ((taskMessages[response.message.id]) == null) {
                    taskMessages = taskMessages.plus(
                        response.message.id to MessageItem(response.message)
                    )
                } else {
                    updateMessage(response.message.id) { builder ->
                        builder.mergeMessage(response)
                        builder.eventOffset = response.eventOffset
                    }
                }
                onTaskMessageUpdated(false)
            }

            ChatResponse.EventCase.BLOCK -> {
                // Applied to the subscribed messageId. If no entry exists, nothing is stored, but
                // a throttled push is still attempted.
                updateMessage(messageId) { builder ->
                    builder.mergeBlock(
                        response.op, response.block
                    )

                    builder.eventOffset = response.eventOffset
                }

                onTaskMessageUpdated(true)
            }

            else -> {}
        }
    }

    private fun onTaskMessageUpdated(throttle: Boolean) {
        // Unthrottled calls always push. Throttled calls push only when shouldThrottle returns
        // false, and a skipped state reaches the service with the next push.
        if (!throttle || !streamingThrottle.shouldThrottle()) {
            service.updateTaskMessages(taskMessages)
        }
    }

    /**
     * Builds a changed copy of the item and stores it under the same key. Returns false without
     * calling the block when the id is absent.
     */
    private fun updateMessage(messageId: String, block: (MessageItem.Builder) -> Unit): Boolean {
        val messageItem = taskMessages[messageId] ?: return false
        val builder = messageItem.newBuilder()
        block(builder)
        val newItem = builder.build()
        taskMessages = taskMessages + (messageId to newItem)
        return true
    }
}
