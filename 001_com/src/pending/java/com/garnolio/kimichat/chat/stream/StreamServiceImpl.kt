/*
 * Holds the live state of one chat stream as state flows: the chat, its messages, the stream
 * status and the output files. It forwards the history, send, cancel, vote and interaction calls
 * to a StreamApiImpl that is bound back to this service. State is written through updateMessages,
 * setStreamStatus and updateOutputFiles. Events go through onEvent to each plugin in list order,
 * ChatStream first, and then to the shared streamEvent flow. Message publishing and database saves
 * are throttled separately while a reply is streaming.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.extensions.StreamRequest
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
import com.garnolio.kimichat.common.coroutine.kimiCoroutineScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val TAG = "StreamServiceImpl"

//主要用于 Chat 流式管理以及 Message
class StreamServiceImpl(
    initialChat: Chat,
    api: StreamApiImpl = StreamApiImpl(),
    extraPlugins: List<StreamPlugin> = emptyList(),
    val onChatReady: (StreamService, Chat) -> Unit = { _, _ -> }
) : StreamApi, StreamService {

    override var chatTtsService: ChatTtsService? = null

    // StreamServiceFactory sets this flag, and after each get only the returned cached service is
    // left true.
    var isAlive = true

    val streamApiImpl: StreamApiImpl = api

    //消息更新节流：300ms
    val messageUpdateThrottle = Throttle(300)

    //消息数据库保存节流：5s
    val messageSaveDBThrottle = Throttle(5000)

    val streamScope: CoroutineScope = "mainScope".kimiCoroutineScope()

    val chatStream = ChatStream(initialChat, this)

    val plugins: List<StreamPlugin> = listOf(chatStream) + extraPlugins

    // Property initializers and init blocks run in declaration order, so during bind, and earlier
    // in the ChatStream constructor, the state flows declared below are not yet assigned.
    init {
        streamApiImpl.bind(this)
    }

    //编辑状态：会话
    private val _chat = MutableStateFlow(initialChat)

    //编辑状态：消息列表
    private val _messages = MutableStateFlow<List<MessageItem>>(emptyList())

    //编辑状态：流状态
    private val _streamStatus = MutableStateFlow<StreamStatus>(StreamStatus.Idle)

    //编辑状态：流输出文件
    private val _outputFiles = MutableStateFlow<FileTreeNode?>(null)

    //流事件：全局可监听
    override val streamEvent = MutableSharedFlow<StreamEvent>()

    //只读态：会话
    override val chat: StateFlow<Chat>
        get() = _chat

    //只读态：消息列表
    override val messages: StateFlow<List<MessageItem>>
        get() = _messages

    //只读态：流状态
    override val streamStatus: StateFlow<StreamStatus>
        get() = _streamStatus

    //只读态：输出文件
    override val outputFiles: StateFlow<FileTreeNode?>
        get() = _outputFiles

    //流插件、事件分发
    fun onEvent(event: StreamEvent) {
        // Plugins run synchronously on the caller's thread, while collectors of streamEvent get
        // the event later from a launched coroutine.
        plugins.forEach { it.onEvent(this, event) }
        streamScope.launch { streamEvent.emit(event) }
    }

    //消息更新
    fun updateMessages(
        chat: Chat,
        messages: List<MessageItem>,
        newMessages: List<MessageItem>
    ) {
        val chatChanged = chat != this._chat.value
        if (chatChanged) {
            // Only a non-empty id that differs from the current one triggers onChatReady, which is
            // how StreamServiceFactory caches a service created for a new chat; any other change
            // just replaces the stored chat.
            if (chat.id.isNotEmpty() && chat.id != this._chat.value.id) {
                Log.d(TAG) { "Chat ID changed: ${this._chat.value.id} -> ${chat.id}" }
                streamScope.launch { onChatReady(this@StreamServiceImpl, chat) }
            }
            this._chat.value = chat
            Log.d(TAG) { "Chat updated: ${chat.id}, $chat" }
        }

        val lastMessage = this._messages.value.lastOrNull()
        // newMessages is ordered newest first, so this reads its first element; after the reversal
        // below it becomes the stored list's last element, which is what lastMessage is compared
        // with.
        val lastNewMessage = newMessages.asReversed().lastOrNull()

        // An update is dropped only when the message count is unchanged, the newest message is
        // still streaming or canceling, and its block count is the same. The throttle is consulted
        // last and only in that case. Example: with 4 stored messages, 4 new ones and 3 blocks in
        // the newest on both sides, the update may be skipped; a 4th block or a 5th message is
        // always published.
        val shouldThrottle = newMessages.size == this._messages.value.size
                && lastNewMessage != null
                && lastNewMessage.isStreamingOrCancelingMessage()
                && lastMessage?.data?.blocks?.size == lastNewMessage.data?.blocks?.size
                && messageUpdateThrottle.shouldThrottle()

        if (!shouldThrottle) {
            this._messages.value = newMessages.reversed()
            Log.d(TAG) {
                "Messages updated: chatId=${chat.id}, total=${newMessages.size}, lastMessageId=${lastNewMessage?.data?.id}"
            }
        }
        // The save throttle is checked on every call, and a finished newest message forces a save
        // anyway. The list saved is the messages argument, not newMessages, under the chat id as
        // updated above.
        if (!messageSaveDBThrottle.shouldThrottle() || (lastNewMessage != null && !lastNewMessage.isStreamingOrCancelingMessage())) {
            getAppService().updateChatSessionHistory(
                this._chat.value.id, ChatMessages(messages)
            )
        }
    }

    //流状态更新
    fun setStreamStatus(streamStatus: StreamStatus) {
        if (streamStatus != this._streamStatus.value) {
            // The event is dispatched while the old status is still in the flow and carries both
            // the new and old values; an unchanged status sends nothing.
            onEvent(StreamEvent.StreamStatusChange(streamStatus, this._streamStatus.value))
            this._streamStatus.value = streamStatus
            Log.d(TAG) {
                "Stream status changed: $streamStatus"
            }
        }
    }

    //文件变化更新
    fun updateOutputFiles(fileTree: FileTreeNode?) {
        this._outputFiles.value = fileTree
        Log.d(TAG) {
            "updateOutputFiles: ${fileTree.totalCount()}"
        }
    }

    //加载历史记录
    override fun loadHistory(mode: LoadHistoryMode, callback: () -> Unit) {
        // These overrides delegate to streamApiImpl, which was bound to this service in init.
        streamApiImpl.loadHistory(mode, callback)
    }

    //发送消息
    override fun send(request: StreamRequest, callback: (Boolean) -> Unit) {
        streamApiImpl.send(request, callback)
    }

    //取消流请求
    override fun cancel(callback: (Boolean) -> Unit) {
        streamApiImpl.cancel(callback)
    }

    //消息投票
    override fun vote(message: MessageItem, isUp: Boolean, callback: (Boolean) -> Unit) {
        streamApiImpl.vote(message, isUp, callback)
    }

    //回复交互
    override fun replyInteraction(messageId: String, interactionReply: InteractionReply) {
        streamApiImpl.replyInteraction(messageId, interactionReply)
    }
}
