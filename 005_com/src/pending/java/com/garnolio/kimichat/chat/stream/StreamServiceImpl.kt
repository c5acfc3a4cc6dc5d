/*
 * Holds the observable state of one chat stream (the chat, its message list, task messages, stream
 * status and output file tree) as state flows, and fans events out to a plugin list headed by a
 * ChatStream. StreamApi calls are delegated to streamApiImpl, which is bound to this instance
 * during init. Every event passes through onEvent, which calls each plugin in list order on the
 * caller's thread and then emits the event on streamEvent from streamScope. While the last message
 * is streaming, message updates are throttled, and history is saved less often unless the last
 * message has stopped streaming.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.api.HistoryLoader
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
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StreamServiceImpl(
    chat: Chat,
    val shareId: String = "",
    val streamApiImpl: StreamApiImpl = StreamApiImpl(),
    plugins: List<StreamPlugin> = emptyList(),
    val onChatReady: (StreamService, Chat) -> Unit = { _, _ -> }
) : StreamApi by streamApiImpl, StreamService {

    val streamScope = kimiCoroutineScope(partName = "mainScope")

    val chatStream = ChatStream(chat, this)

    // ChatStream is placed first, so it handles each event before any caller-supplied plugin.
    val plugins = listOf(chatStream) + plugins

    init {
        streamApiImpl.bind(this)

        val id = chat.kimiPlus.id
        // Only chats tied to a non-empty kimiPlus id subscribe to list updates; the collector
        // lives in streamScope.
        if (id.isNotEmpty()) {
            KimiEventBusCore.collect(
                streamScope,
                KimiEventKeys.UPDATE_KIMIPLUS_LIST,
                consumeSticky = true
            ) { _, _ ->
                val new = KimiPlusDataCenter.getKimiPlus(id)
                // A looked-up entry with an empty name is not forwarded.
                if (new.name.isNotEmpty()) {
                    onEvent(StreamEvent.UpdateKimiPlus(new))
                }
            }
        }
    }

    private val _chat = MutableStateFlow(chat)
    override val chat: StateFlow<Chat> get() = _chat

    private val _messages = MutableStateFlow<List<MessageItem>>(emptyList())
    override val messages: StateFlow<List<MessageItem>> get() = _messages

    private val _taskMessages =
        MutableStateFlow<Map<String, MessageItem>>(emptyMap())

    override val taskMessages: StateFlow<Map<String, MessageItem>> get() = _taskMessages

    private val _streamStatus = MutableStateFlow(StreamStatus.Idle)
    override val streamStatus: StateFlow<StreamStatus> get() = _streamStatus

    private val _outputFiles = MutableStateFlow<FileTreeNode?>(null)
    override val outputFiles: StateFlow<FileTreeNode?> get() = _outputFiles

    override val streamEvent = MutableSharedFlow<StreamEvent>()

    override var chatTtsService: ChatTtsService? = null

    // Every assignment raises OnAliveChanged, even when the value is unchanged.
    var isAlive: Boolean = true
        set(value) {
            field = value
            onAliveChanged(value)
        }

    fun onEvent(event: StreamEvent) {
        for (plugin in plugins) {
            plugin.onEvent(this, event)
        }
        // Emission is launched rather than awaited, so onEvent never suspends and can be called
        // from non-suspending code.
        streamScope.launch {
            streamEvent.emit(event)
        }
    }

    val messageUpdateThrottle = Throttle(300)
    val messageSaveDBThrottle = Throttle(10_000) // 10s

    fun updateMessages(
        chat: Chat,
        history: List<MessageItem>,
        messages: List<MessageItem>,
    ) {
        // onChatReady fires only when the new chat has a non-empty id that differs from the
        // current one. For example, "" -> "abc" fires, while "abc" -> "abc" with other fields
        // changed only replaces the stored chat.
        if (chat != _chat.value) {
            if (chat.id.isNotEmpty()) {
                // 只有id发生变化的时候才触发
                val changed = chat.id != _chat.value.id
                if (changed) {
                    Log.d(
                        "StreamServiceImpl"
                    ) { "Chat ID changed: ${_chat.value.id} -> ${chat.id}" }
                    streamScope.launch {
                        onChatReady(this@StreamServiceImpl, chat)
                    }
                }
            }

            _chat.value = chat
            Log.e("ztztzt") { "Chat updated: ${chat.id}, ${chat.lastRequest}" }
        }

        val oldLastMessage = _messages.value.lastOrNull()
        // The incoming list is in the reverse order of the stored one, so its first element
        // becomes the stored list's last element and is compared with oldLastMessage.
        val newLastMessage = messages.asReversed().lastOrNull()

        // 如果是正在streaming的消息，都节流
        val doThrottle = fun(): Boolean {
            if (messages.size != _messages.value.size) {
                return false
            }

            if (newLastMessage == null || !newLastMessage.isStreamingOrCancelingMessage()) {
                return false
            }

            val oldBlocks = oldLastMessage?.data?.blocks
            val newBlocks = newLastMessage.data.blocks

            if (!newLastMessage.envData.fromContinue) {
                if (oldBlocks == null || oldBlocks.size != newBlocks.size) {
                    return false // block数量变化的，精确更新
                }
            }

            return messageUpdateThrottle.shouldThrottle()
        }

        if (!doThrottle()) {
            _messages.value = messages.reversed()
            Log.d("StreamServiceImpl") {
                val chatId = chat.id
                val total = messages.size
                val lastMessageId = newLastMessage?.data?.id
                "Messages updated: chatId=$chatId, total=$total, lastMessageId=$lastMessageId"
            }
        }

        // History is saved when the 10-second throttle allows it or when the newest message is no
        // longer streaming. Only the first DB_LIST_SIZE entries are saved, under the chat id that
        // may have just been replaced above.
        if (!messageSaveDBThrottle.shouldThrottle() ||
            newLastMessage != null && !newLastMessage.isStreamingOrCancelingMessage()
        ) {
            getAppService().updateChatSessionHistory(
                this._chat.value.id,
                ChatMessages(history.take(HistoryLoader.DB_LIST_SIZE))
            )
        }
    }

    fun updateTaskMessages(taskMessages: Map<String, MessageItem>) {
        _taskMessages.value = taskMessages
        Log.d("StreamServiceImpl") { "Task messages updated: ${taskMessages.size}" }
    }

    fun setStreamStatus(status: StreamStatus) {
        // Repeated statuses are dropped. The event carries the new and the previous status and is
        // dispatched before the flow changes, so plugins still read the old value from
        // streamStatus.
        if (status != _streamStatus.value) {
            onEvent(StreamEvent.StreamStatusChange(status, _streamStatus.value))
            _streamStatus.value = status
            Log.d("StreamServiceImpl") { "Stream status changed: $status" }
        }
    }

    // A null tree clears the output files.
    fun updateOutputFiles(fileTree: FileTreeNode?) {
        _outputFiles.value = fileTree
        Log.d("StreamServiceImpl") { "updateOutputFiles: ${fileTree.totalCount()}" }
    }

    private fun onAliveChanged(alive: Boolean) {
        onEvent(StreamEvent.OnAliveChanged(alive))
    }
}
