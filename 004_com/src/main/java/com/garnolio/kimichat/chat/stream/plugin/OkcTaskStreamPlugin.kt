/*
 * Keeps a per-message map of task messages and pushes it to the stream service whenever it
 * changes. A SubscribeMessage event takes one of three fetch paths. It does a one-shot share
 * lookup when a share id is set. It does a one-shot get when the stream is done or the cached
 * message is no longer streaming. Otherwise it opens a live subscription, whose responses return
 * through SubscribeMessageCollector into onStream. Every change swaps in a new map and ends in
 * onTaskMessageUpdated, which throttles only block updates.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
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
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OkcTaskStreamPlugin : StreamPlugin {
    /**
     * Set again on every event, so it must be assigned by onEvent before onSubscribeMessage or
     * onTaskMessageUpdated touch it.
     */
    private lateinit var service: StreamServiceImpl
    /**
     * Replaced by `+` on each change rather than mutated, so a map already handed to
     * updateTaskMessages keeps its contents.
     */
    private var taskMessages: Map<String, MessageItem> = mutableEfficientMap()
    private val streamingThrottle = Throttle(500)

    /**
     * Only one live subscription exists per plugin, so subscribing to any message cancels the
     * stream of the previous one.
     */
    private var streamingJob: Job? = null

    override fun onEvent(streamService: StreamServiceImpl, event: StreamEvent) {
        this.service = streamService
        when (event) {
            is StreamEvent.SubscribeMessage -> onSubscribeMessage(event.messageId, event.streamDone)
            else -> {/*ignore*/}
        }
    }

    private fun onSubscribeMessage(messageId: String, streamDone: Boolean) {
        service.streamScope.launch {
            val currentMessage = taskMessages[messageId]
            // A cached message that isComplete needs no refetch; an incomplete or uncached one
            // falls through.
            if (currentMessage != null && currentMessage.isComplete()) {
                // message is finished
                return@launch
            }

            val shareId = service.shareId
            val chatId = service.chatStream.chat.id
            if (shareId.isNotEmpty()) {
                // share mode, fetch the message by shareId
                val response =
                    chatService.getChatShareMessage(GetChatShareMessageRequest(shareId, messageId))
                // On failure with a cached entry, the call passes a null message, which leaves the
                // cached item as it is instead of marking it Unknown.
                if (response.successful || taskMessages[messageId] != null) {
                    onSubscribeSucceeded(messageId, response.data?.message)
                } else {
                    onSubscribeFailed(messageId)
                }
                return@launch
            }

            // Reads as streamDone || (cached && not streaming); with no cache and streamDone
            // false, the live subscription path is taken.
            if (streamDone || currentMessage != null && !currentMessage.isStreamingOrCancelingMessage()) {
                // can't subscribe streaming message, so try send get message request
                val response = chatService.getMessage(GetMessageRequest(chatId, messageId = messageId))
                if (response.successful || taskMessages[messageId] != null) {
                    onSubscribeSucceeded(messageId, response.data?.message)
                } else {
                    onSubscribeFailed(messageId)
                }
            } else {
                // has been streaming message, subscribe to it(via [onStream])
                streamingJob?.cancel()
                // Child of the outer coroutine on Dispatchers.Default; the handle is kept so a
                // later subscribe can cancel it.
                streamingJob = launch(Dispatchers.Default) {
                    // Resumes from the cached eventOffset, or from 0 when the message has not been
                    // seen yet.
                    val response = chatService.subscribeMessageStream(
                        SubscribeMessageStreamRequest(
                            chatId,
                            messageId = messageId,
                            _eventOffset = currentMessage?.eventOffset ?: 0
                        )
                    )
                    val flow = response.data
                    if (response.successful && flow != null) {
                        flow.collect(SubscribeMessageCollector(this@OkcTaskStreamPlugin, messageId))
                    } else {
                        onSubscribeFailed(messageId)
                    }
                }
            }
        }
    }

    private fun onSubscribeFailed(messageId: String) {
        // mark the message as unknown
        taskMessages = taskMessages + (messageId to MessageItem.Unknown)
        onTaskMessageUpdated(throttle = false)
    }

    private fun onSubscribeSucceeded(messageId: String, message: ChatMessage?) {
        // A null message changes nothing and triggers no push.
        if (message != null) {
            taskMessages = taskMessages + (messageId to MessageItem(message))
            onTaskMessageUpdated(throttle = false)
        }
    }

    internal fun onStream(messageId: String, response: ChatResponse) {
        when (response.eventCase) {
            ChatResponse.EventCase.MESSAGE -> {
                // Keys by the id inside the response, not by messageId, so a new message seen on
                // the stream is added directly.
                if (taskMessages[response.message.id] == null) {
                    taskMessages = taskMessages + (
                            response.message.id to MessageItem(response.message)
                            )
                } else {
                    updateMessage(response.message.id) {
                        mergeMessage(response)
                        eventOffset = response.eventOffset
                    }
                }
                onTaskMessageUpdated(throttle = false)
            }

            ChatResponse.EventCase.BLOCK -> {
                // Uses the subscribed messageId; when no item is cached, updateMessage returns
                // false and the block is dropped, though a push may still happen.
                updateMessage(messageId) {
                    mergeBlock(response.op, response.block)
                    eventOffset = response.eventOffset
                }
                // Block deltas can arrive often, so only these go through the throttle; a skipped
                // push is carried by the next unthrottled one.
                onTaskMessageUpdated(throttle = true)
            }

            else -> { /*ignore*/ }
        }
    }

    private fun onTaskMessageUpdated(throttle: Boolean) {
        // Unthrottled calls always push; throttled calls push only when
        // streamingThrottle.shouldThrottle returns false.
        if (!throttle || !streamingThrottle.shouldThrottle()) {
            service.updateTaskMessages(taskMessages)
        }
    }

    private fun updateMessage(messageId: String, block: MessageItem.Builder.() -> Unit): Boolean {
        // Returns false without change for an uncached id; callers ignore the result.
        val item = taskMessages[messageId] ?: return false
        taskMessages = taskMessages + (messageId to item.newBuilder().apply(block).build())
        return true
    }
}
