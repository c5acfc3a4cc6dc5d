/*
 * Holds the observable state of one chat stream (the Chat, the displayed message list, task
 * messages, stream status and output file tree) as StateFlows, and forwards every StreamApi call
 * to the StreamApiImpl that is bound to it in init. The update methods below are the write side of
 * that state. updateMessages also rate-limits UI refreshes of a streaming message and the saving
 * of recent history through appService. Events from onEvent go to each plugin synchronously, in
 * list order, and are then emitted on streamEvent from streamScope.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.UiMessageFilterType
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.stream.api.StreamApi
import com.garnolio.kimichat.chat.stream.api.StreamApiImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.kimiCoroutineScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StreamServiceImpl(
    chat: Chat,
    val botId: String = "",
    val shareId: String = "",
    val streamApiImpl: StreamApiImpl = StreamApiImpl(),
    extraPlugins: List<StreamPlugin> = emptyList(),
    val onChatReady: (StreamService, Chat) -> Unit = { _, _ -> }
) : StreamApi, StreamService {

    val streamScope: CoroutineScope = kimiCoroutineScope("mainScope")
    // ChatStream is built with a reference to this service and is always the first plugin, so it
    // sees each event before any of extraPlugins.
    val chatStream = ChatStream(chat, this)
    val plugins: List<StreamPlugin> = listOf(chatStream) + extraPlugins

    private val _chat = MutableStateFlow(chat)
    override val chat: StateFlow<Chat> = _chat

    private val _messages = MutableStateFlow<List<MessageItem>>(emptyList())
    override val messages: StateFlow<List<MessageItem>> = _messages

    private val _taskMessages = MutableStateFlow<Map<String, MessageItem>>(emptyMap())
    val taskMessages: StateFlow<Map<String, MessageItem>> = _taskMessages

    private val _streamStatus = MutableStateFlow(StreamStatus.Idle)
    override val streamStatus: StateFlow<StreamStatus> = _streamStatus

    override var chatTtsService: ChatTtsService? = null

    private val _outputFiles = MutableStateFlow<FileTreeNode?>(null)
    override val outputFiles: StateFlow<FileTreeNode?> = _outputFiles

    init {
        // The api keeps a reference to this service, and every StreamApi override below delegates
        // to it.
        streamApiImpl.bind(this)
        val kimiPlusId = chat.kimiPlus.id
        if (kimiPlusId.isNotEmpty()) {
            // Only chats with a non-empty kimiPlus id start this collection, and the handler
            // ignores every value it receives.
            KimiEventBusCore.collect(streamScope, KimiEventKeys.UPDATE_KIMIPLUS_LIST, true) { _ -> }
        }
    }

    // The setter reacts only to a real change: it first dispatches OnAliveChanged to the plugins,
    // then tells streamApiImpl, so assigning the same value twice has no effect.
    var isAlive = true
        set(value) {
            if (value != field) {
                field = value
                onAliveChanged(field)
                streamApiImpl.onAliveChanged(field)
            }
        }

    val isKimiClawBot = botId.isNotEmpty()

    // Chats with a non-empty botId use All filtering; every other chat uses Tree.
    val messageFilterType =
        if (isKimiClawBot) UiMessageFilterType.All else UiMessageFilterType.Tree

    val messageUpdateThrottle = Throttle(300)

    val messageSaveDBThrottle = Throttle(10 * 1000)

    private val lowPriorityMessageSaveDBThrottle = Throttle(60 * 1000)

    override val streamEvent = MutableSharedFlow<StreamEvent>()

    fun onEvent(event: StreamEvent) {
        plugins.forEach { it.onEvent(this, event) }
        // Emitting happens in a coroutine so that onEvent never suspends; a MutableSharedFlow with
        // no replay drops the event if nothing is collecting at that moment.
        streamScope.launch { streamEvent.emit(event) }
    }

    // The incoming messages are stored reversed, so the last stored item is the first item of the
    // argument, and the history save below takes the first 20 items of the argument from that same
    // end.
    fun updateMessages(chat: Chat, prevMessages: List<MessageItem>, messages: List<MessageItem>) {
        if (chat != _chat.value) {
            // onChatReady runs only when the new id is non-empty and differs from the current one.
            // A change in other fields of the Chat just replaces the value.
            if (chat.id.isNotEmpty() && chat.id != _chat.value.id) {
                Log.d("StreamServiceImpl") { "Chat ID changed: ${_chat.value.id} -> ${chat.id}" }
                streamScope.launch {
                    onChatReady(this@StreamServiceImpl, chat)
                }
            }
            _chat.value = chat
            Log.e("ztztzt") { "Chat updated: ${chat.id}, ${chat.lastRequest}" }
        }
        val newMessages = messages.reversed()
        val lastOrNullOldMessageItem = _messages.value.lastOrNull()
        val lastOrNullNewMessageItem = newMessages.lastOrNull()
        // Same-size streaming updates (unless blocks were added) are rate-limited
        val shouldThrottle = newMessages.size == _messages.value.size
                && lastOrNullNewMessageItem != null
                && lastOrNullNewMessageItem.isStreamingOrCancelingMessage()
                && (lastOrNullNewMessageItem.envData.fromContinue || lastOrNullOldMessageItem?.data?.blocks?.size == lastOrNullNewMessageItem.data.blocks.size)
                && messageUpdateThrottle.shouldThrottle()
        // Example: 5 stored items, 5 new items, the last one still streaming and still with 3
        // blocks, so the update is skipped if messageUpdateThrottle says to throttle. If the block
        // count goes from 3 to 4, or the list size changes, the list is published at once. For
        // continued messages the block-count check is not applied.
        if (!shouldThrottle) {
            _messages.value = newMessages
            Log.d("StreamServiceImpl") { "Messages updated: chatId=${chat.id}, total=${newMessages.size}, lastMessageId=${lastOrNullNewMessageItem?.data?.id}" }
        }
        if (lastOrNullNewMessageItem != null) {
            // A message that is no longer streaming or canceling is always saved. While it
            // streams, a save happens only when the low-priority or the normal throttle lets it
            // through. The throttle call sits left of the OR, so it is evaluated first on every
            // call with a non-empty list.
            if ((if (lastOrNullNewMessageItem.isLowPriorityToSaveDB()) lowPriorityMessageSaveDBThrottle.shouldThrottle().not()
                else messageSaveDBThrottle.shouldThrottle().not())
                || lastOrNullNewMessageItem.isStreamingOrCancelingMessage().not()
            ) {
                // The id is read from _chat after the possible replacement above, so the history
                // goes under the new chat id.
                appService.updateChatSessionHistory(_chat.value.id, ChatMessages(messages.take(20)))
            }
        }
    }

    fun updateTaskMessages(taskMessages: Map<String, MessageItem>) {
        _taskMessages.value = taskMessages
        Log.d("StreamServiceImpl") { "Task messages updated: ${taskMessages.size}" }
    }

    fun setStreamStatus(status: StreamStatus) {
        if (status != _streamStatus.value) {
            // The event carries the new and the previous status and is dispatched before the flow
            // changes, so plugins reading streamStatus during the event still see the old value.
            onEvent(StreamEvent.StreamStatusChange(status, _streamStatus.value))
            _streamStatus.value = status
            Log.d("StreamServiceImpl") { "Stream status changed: $status" }
        }
    }

    fun updateOutputFiles(fileTreeNode: FileTreeNode?) {
        _outputFiles.value = fileTreeNode
        Log.d("StreamServiceImpl") { "updateOutputFiles: ${fileTreeNode.totalCount()}" }
    }

    private fun onAliveChanged(isAlive: Boolean) {
        onEvent(StreamEvent.OnAliveChanged(isAlive))
    }

    // Agent, continued, tool/artifact or very long messages are persisted less often while streaming
    private fun MessageItem.isLowPriorityToSaveDB(): Boolean {
        // Example: a block whose text has 10001 characters makes the message low priority, so
        // while it streams it is saved under the 60 * 1000 throttle instead of the 10 * 1000 one.
        if (this.isAgent() || this.envData.fromContinue) {
            return true
        }
        return this.data.blocks.any { block ->
            block.hasTool || block.hasArtifact || block.think.content.length > 10000 || block.text.content.length > 10000
        }
    }

    // This method and the overrides after it only pass their arguments, and any callback, straight
    // to streamApiImpl.
    override fun send(request: StreamRequest, callback: (Boolean) -> Unit) {
        return streamApiImpl.send(request, callback)
    }

    override fun cancel(callback: (Boolean) -> Unit) {
        return streamApiImpl.cancel(callback)
    }

    override fun vote(item: MessageItem, isLike: Boolean, callback: (Boolean) -> Unit) {
        return streamApiImpl.vote(item, isLike, callback)
    }

    override fun loadHistory(mode: LoadHistoryMode, onDone: () -> Unit) {
        return streamApiImpl.loadHistory(mode, onDone)
    }

    override fun replyInteraction(id: String, reply: InteractionReply) {
        return streamApiImpl.replyInteraction(id, reply)
    }

    override fun loadMore() {
        return streamApiImpl.loadMore()
    }

    override fun loadUpdates() {
        return streamApiImpl.loadUpdates()
    }

    override fun subscribeMessage(id: String, subscribe: Boolean) {
        return streamApiImpl.subscribeMessage(id, subscribe)
    }

    override fun cancelReplayStream() {
        return streamApiImpl.cancelReplayStream()
    }

    override fun startReplayStream() {
        return streamApiImpl.startReplayStream()
    }

    override fun showAllReplayMessages(callback: (Boolean) -> Unit) {
        return streamApiImpl.showAllReplayMessages(callback)
    }

    override fun checkContinue(id: String) {
        return streamApiImpl.checkContinue(id)
    }
}
