/*
 * Connects the chat stream service to the chat RPC service. Each public call launches in the bound
 * service's scope, emits a Start event through onEvent, runs the RPC and emits a Result event, so
 * the service updates its message list from events rather than from return values. bind must run
 * first, because chatStream, serviceImpl and onEvent are lateinit and nearly every accessor reads
 * through them. Sends are dispatched by action to four request builders, and each hands a
 * successful response flow to handleStream, which keeps one collector job feeding
 * HandleStreamCollector. History loading reads the cache, then the remote, then tries to resume a
 * generating reply; network reconnection and service liveness both reach that path through
 * checkContinue.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimi.proto.RpcClientConfig
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus.MESSAGE_STATUS_GENERATING
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlockBuilder
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.common.v1.ToolType.TOOL_TYPE_IMAGE_GENERATION
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CancelChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatFromCaseRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ContinueChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RegenerateMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ResumeChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SubscribeMessageStreamRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest
import com.garnolio.kimi.proto.moment.v1.ChatService as MomentService
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Request
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatus
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.StreamStatus.Idle
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode.All
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode.Cache
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode.Remote
import com.garnolio.kimichat.chat.stream.api.showAllReplayMessages as showAllReplayMessagesInternal
import com.garnolio.kimichat.chat.stream.api.startReplayStream as startReplayStreamInternal
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamEvent.CancelStream
import com.garnolio.kimichat.chat.stream.service.StreamEvent.ContinueStream
import com.garnolio.kimichat.chat.stream.service.StreamEvent.LoadHistory
import com.garnolio.kimichat.chat.stream.service.StreamEvent.MessageSend
import com.garnolio.kimichat.chat.stream.service.StreamEvent.ReplyInteraction
import com.garnolio.kimichat.chat.stream.service.StreamEvent.UpdateChatInfo
import com.garnolio.kimichat.chat.stream.service.StreamEvent.VoteMessage
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.utils.isNewLine
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.utils.networkChangeFlow

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_text_field_hint_with_file

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Holds no message state of its own: messages, chat id and stream status are all read live from
 * the bound service on each access.
 */
class StreamApiImpl : StreamApi {

    // 鸿蒙上代码类 artifact 的追加内容由拦截器处理
    internal val chatService = ChatService(KimiRpcClient(RpcClientConfig(skipPredicate = { uuid: String ->
        val streamingMessage = messages.firstOrNull()
        val block = streamingMessage?.data?.blocks?.lastOrNull()
        if (isHarmony()
            && block?.artifact?.type == ArtifactType.ARTIFACT_TYPE_CODE
            && uuid.contains("\"op\":\"append\"")
            && uuid.contains("\"mask\":\"block.artifact.content\"")
        ) {
            // Returning true is the only skip case: isHarmony() is true, the last block of the
            // newest message is a code artifact, and the payload contains both the append op and
            // the block.artifact.content mask.
            true
        } else {
            // Every other payload is not skipped, including every payload when the list is empty
            // or on other platforms.
            false
        }
    })))

    /**
     * Client used for listMessages, both in loadHistory and in the history loader, where a long
     * message list may need more time than the default client allows.
     */
    internal val longTimeoutChatService = ChatService(KimiRpcClient.longTimeout)

    /**
     * The single active collector started by handleStream; cancel, subscribeMessage(false) and
     * cancelReplayStream stop it, and subscribeMessage joins it to learn when a subscribed stream
     * has ended.
     */
    private var streamJob: Job? = null

    /**
     * Assigned in bind; emitting an event before bind throws UninitializedPropertyAccessException.
     */
    internal lateinit var onEvent: (StreamEvent) -> Unit

    val kimiPlusId get() = chatStream.chat.kimiPlus.id

    /**
     * Not cached, so it follows whatever chat chatStream holds; an empty id means no chat exists
     * yet, which makes loadHistory return early and lets prepareForSend create one for moment
     * chats.
     */
    val chatId get() = chatStream.chat.id

    /**
     * Index 0 is the newest item, which cancel, resumeChat and the completion events read as the
     * last message.
     */
    val messages: List<MessageItem>
        get() = chatStream.messages

    /**
     * Read only to pick the parent id of sent and retried messages.
     */
    val currentTreeMessages: List<MessageItem>
        get() = chatStream.currentTreeMessages

    /**
     * 暴露 scope
     */
    val streamScope get() = serviceImpl.streamScope

    /**
     * 暴露 streamStatus
     */
    val streamStatus get() = serviceImpl.streamStatus.value

    private lateinit var chatStream: ChatStream

    /**
     * Also read by the history loader's filter lambda, so it must be set before loadMore or
     * loadUpdates runs.
     */
    internal lateinit var serviceImpl: StreamServiceImpl

    /**
     * 绑定 service
     */
    fun bind(service: StreamServiceImpl) {
        // onEvent and chatStream are assigned before the launches below, because those coroutines
        // read chatId and emit events through them.
        onEvent = service::onEvent
        chatStream = service.chatStream
        serviceImpl = service
        // Chat info is refreshed only for an existing chat; a failed response or an empty id emits
        // nothing.
        if (chatId.isNotEmpty()) {
            service.streamScope.launch {
                val chat = chatService.getChat(GetChatRequest(chatId)).data?._chat
                if (chat != null && chat.id.isNotEmpty()) {
                    onEvent(UpdateChatInfo(chat))
                }
            }
        }
        // This collector lives as long as the stream scope, so every reconnection re-runs
        // checkContinue.
        service.streamScope.launch {
            networkChangeFlow.collect {
                // 网络变化时如果是 断开->连接 就检查是否需要续接
                if (it.isConnected()) {
                    checkContinue("network")
                }
            }
        }
    }

    override fun checkContinue(requestUuid: String) {
        val from = requestUuid
        streamScope.launch {
            // For example, a single item still sending makes fetchRemote false, so the reload
            // skips the server list and only attempts a resume.
            val fetchRemote = messages.all { !it.isSending() && !it.isSendFailed() }
            Log.e("StreamApiImpl") {
                "checkContinue: fetchRemote=$fetchRemote, chatId=$chatId, from=$from"
            }
            Tracker("android_tech_check_continue").track()
            // Mode None skips both cache and remote loading but still reaches resumeChat. This
            // background reload is reported as silent.
            loadHistory(if (fetchRemote) Remote else LoadHistoryMode.None, true)
        }
    }

    /**
     * Caller-triggered loads are never silent; resultBlock runs after cache, remote and the resume
     * attempt have finished, while any resumed stream keeps running in streamJob.
     */
    override fun loadHistory(mode: LoadHistoryMode, resultBlock: () -> Unit) {
        streamScope.launch {
            loadHistory(mode, false)
            resultBlock()
        }
    }

    override fun send(request: StreamRequest, resultBlock: (Boolean) -> Unit) {
        streamScope.launch {
            // resultBlock gets the boolean from the suspend send, which only reports whether the
            // stream opened.
            resultBlock(send(request))
        }
    }

    override fun vote(messageItem: MessageItem, thumbUp: Boolean, resultBlock: (Boolean) -> Unit) {
        streamScope.launch {
            // Start precedes the RPC, and Result carries the same item and direction together with
            // the RPC's success, which resultBlock also receives.
            onEvent(VoteMessage.Start(messageItem, thumbUp))
            val data = chatService.voteMessage(
                VoteMessageRequest(
                    chatId,
                    messageItem.data.id,
                    if (thumbUp) ChatMessage.Vote.VOTE_UP else ChatMessage.Vote.VOTE_DOWN
                )
            )
            onEvent(VoteMessage.Result(messageItem, thumbUp, data.successful))
            resultBlock(data.successful)
        }
    }


    /**
     * 停止从 LLM 接收消息，只停止接收
     */
    override fun cancel(resultBlock: (Boolean) -> Unit) {
        streamScope.launch {
            // True when nothing was generating or the server accepted the cancel; see the private
            // cancel below.
            resultBlock(cancel())
        }
    }


    /**
     * Loads in this order: cache, then remote, then a resume attempt. silent is only passed
     * through to the result events.
     */
    suspend fun loadHistory(mode: LoadHistoryMode, silent: Boolean) {
        Log.d("StreamApiImpl") {
            "loadHistory: chatId=$chatId, mode=$mode"
        }
        // Without a chat id there is nothing to load or resume, so even resumeChat is skipped.
        if (chatId.isEmpty()) {
            return
        }

        // 缓存数据
        if (messages.isEmpty() && (mode == Cache || mode == All)) {
            // The cache is read only into an empty list, so it never replaces messages already
            // shown; its Result is always reported as successful, with a null list when nothing is
            // cached.
            onEvent(LoadHistory.Start(byCache = true, chatId = chatId))

            val cachedMessages = appService.loadChatSessionHistory(chatId)

            onEvent(
                LoadHistory.Result(
                    byCache = true,
                    chatId = chatId,
                    chat = null,
                    list = cachedMessages?.list,
                    result = true,
                    error = null,
                    silent = silent,
                )
            )
        }

        // 远端数据
        if (mode == Remote || mode == All) {

            onEvent(LoadHistory.Start(byCache = false, chatId = chatId))

            // Declared outside withContext so both awaited results are usable after the block;
            // both are assigned before it returns.
            lateinit var getChatKimiResponse: KimiResponse<GetChatResponse>
            lateinit var listMessagesKimiResponse: KimiResponse<ListMessagesResponse>
            // Chat info and messages are fetched at the same time on Dispatchers.Default, so the
            // wait is the slower of the two calls.
            withContext(Dispatchers.Default) {
                val getChat = async {
                    chatService.getChat(GetChatRequest(chatId))
                }
                val listMessages = async {
                    longTimeoutChatService.listMessages(ListMessagesRequest(chatId))
                }
                getChatKimiResponse = getChat.await()
                listMessagesKimiResponse = listMessages.await()
            }

            // Success and error come from listMessages only; a failed getChat just gives a null
            // chat in the Result.
            val chat = getChatKimiResponse.data?._chat
            val newMessages = listMessagesKimiResponse.data?.messages?.map {
                MessageItem(data = it)
            }
            onEvent(
                LoadHistory.Result(
                    byCache = false,
                    chatId = chatId,
                    chat = chat,
                    list = newMessages,
                    result = listMessagesKimiResponse.successful,
                    error = if (listMessagesKimiResponse.successful) null else listMessagesKimiResponse.errorV2,
                    silent = silent,
                )
            )


        }
        // Runs for every mode, including None, once the loads above are done.
        resumeChat()
    }

    internal suspend fun send(request: StreamRequest): Boolean {
        return withContext(Dispatchers.Main) {
            // Send, Edit, Retry and any other action all go to sendMessage, which returns false
            // for an action it cannot build a message from.
            return@withContext when (request.action) {
                is StreamRequest.SendAction.Case -> sendCase(request)
                is StreamRequest.SendAction.Regenerate -> regenerateMessage(request)
                is StreamRequest.SendAction.ContinueChat -> continueChat(request)
                else -> sendMessage(request)
            }
        }
    }

    // 根据聊天内容，决定是否要重新创建聊天
    private suspend fun prepareForSend(streamRequest: StreamRequest): Boolean {
        // Image generation requires a passing subscription check; otherwise the send stops before
        // any event.
        if (streamRequest.context.tools.any { it.type == TOOL_TYPE_IMAGE_GENERATION }) {
            if (!SubscriptionManager.checkImageGen()) {
                return false
            }
        }

        val momentId = streamRequest.context.communityChat?.moment?.moment?.id ?: ""
        val isDeepResearch = streamRequest.context.communityChat?.chatType == ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number
        // A moment chat with no chat id yet needs a chat created first, unless it is the
        // deep-research remix type; chats without a moment go straight on.
        if (chatId.isEmpty() && momentId.isNotEmpty() && !isDeepResearch) {
            // 种草聊天，在继续聊天的时候，需要主动创建一个 Chat
            val resp = MomentService().createChatV2(
                CreateChatV2Request(
                    momentId,
                    ChatType.forNumber(streamRequest.context.communityChat?.chatType ?: 0)
                )
            )
            val chat = resp.data?._chat
            // A failed creation or an empty chat id aborts the send with false and emits no
            // MessageSend events.
            if (chat == null || chat.id.isEmpty()) {
                return false
            }
            onEvent(UpdateChatInfo(chat))
        }
        return true
    }

    /**
     * 发送消息给LLM
     */
    internal suspend fun sendMessage(streamRequest: StreamRequest): Boolean {
        // A false result here means the send ends without any Start or Result event.
        if (!prepareForSend(streamRequest)) {
            return false
        }

        val context = streamRequest.context
        val action = streamRequest.action
        // Mutable because Retry replaces scenario and tools with those of the message being
        // retried.
        var scenario = context.scenario
        var tools = context.tools
        // Takes the newest entry that already has a server id, skipping unconfirmed local items;
        // with none, the parent is empty.
        val currentParentId = currentTreeMessages.firstOrNull { it.data.id.isNotEmpty() }?.data?.id ?: ""
        // A message already set on the request wins over the action, which is how a resend reuses
        // its item.
        val message = streamRequest.message?.newBuilder()
            ?: when (action) {
                // 用户重新编辑消息
                is StreamRequest.SendAction.Edit -> {
                    action.message.newBuilder().apply {
                        // 第一个类型为 text 的 block
                        val textBlock = data.blocks.firstOrNull { it._text != null }
                        // Only the first text block gets the new content; other blocks, and a
                        // message with no text block, stay unchanged.
                        textBlock?._text?.content = action.newContent
                    }
                }
                // 重新回答
                is StreamRequest.SendAction.Retry -> {
                    // 沿用原来的 tools
                    scenario = action.message.data.scenario
                    // Without the original request context, the current context's tools are kept.
                    action.message.envData.request?.context?.let {
                        tools = it.tools
                    }
                    action.message.newBuilder().apply {
                        data.parentId = currentParentId
                    }
                }
                // 用户发送消息
                is StreamRequest.SendAction.Send -> {
                    // The plain message gets the parent id, then is wrapped in a new MessageItem
                    // so a builder of the same type results.
                    MessageItem(action.message.newBuilder().apply {
                        parentId = currentParentId
                    }.build()).newBuilder()
                }

                else -> return false
            }

        val blocks = message.data.blocks
        blocks.forEach { block ->
            block._text?.let {
                // Trims whitespace and newline characters at both ends of every text block; for
                // example "  hi\n" becomes "hi".
                it.content = it.content.trim { ch -> ch.isWhitespace() || ch.isNewLine() }
            }
        }

        // If all text is empty, or there is no text block, and at least one file is attached, a
        // text block with the localized hint is added; without files the message goes on with
        // empty text.
        if (blocks.all { it._text?.content.isNullOrEmpty() }) {
            // 没有文字有文件的情况
            if (blocks.any { it._file != null }) {
                blocks.add(BlockBuilder().apply {
                    _text = TextBlockBuilder().apply {
                        content = getStringResource(Res.string.chat_text_field_hint_with_file)
                    }
                })
            }
        }

        message.data.scenario = scenario
        // userMsg is the payload sent in ChatRequest, while item below is the local list entry
        // with its local status.
        val userMsg = message.data.build()
        message.apply {
            localStatus.type = MessageLocalStatusType.ReadyToSend
            localStatus.errorDetail = null
            // 重新编辑的 streamId会变
            if (action is StreamRequest.SendAction.Edit) {
                streamId = MessageItem.generateStreamId()
                // The cleared id marks the edited copy as not yet confirmed, like any new item.
                data.id = ""
            }
        }

        val item = message.build()
        // Stored back on the request so events, the collector and the resend path all see the
        // final item.
        streamRequest.message = item
        val options = ChatRequestOptions(
            _voiceId = context.voiceConfig.ttsVoiceId,
            _thinking = context.useThinking,
        )
        // The chat id is read now, after prepareForSend, so a chat created there can be used.
        val req = ChatRequest(chatId, kimiPlusId, scenario, userMsg, options, tools = tools)

        // 开始新的聊天
        if (!cancel()) {
            return false
        }

        // 发起消息通知
        onEvent(MessageSend.Start(streamRequest, item))

        // 发起网络请求
        val resp = chatService.chat(req)

        // Success needs both a successful response and a flow.
        val success = resp.successful && resp.data != null

        if (success) {
            // handleStream only launches the collector and returns, so the Result below reports
            // that the stream opened, not that the reply finished.
            handleStream(streamRequest, resp.data!!)
        }

        // 结果通知
        onEvent(MessageSend.Result(streamRequest, item, result = success, errorMessage = resp.message))

        return success
    }

    internal suspend fun sendCase(streamRequest: StreamRequest): Boolean {
        // The cast holds because send routes only Case actions here.
        val action = streamRequest.action as StreamRequest.SendAction.Case
        // When no message is supplied, one is built from the case prompt as a single user text
        // block marked ReadyToSend.
        val message = streamRequest.message ?: MessageItem(
            ChatMessage(
                role = Role.user, blocks = listOf(
                    Block(_text = TextBlock(content = action.case.prompt))
                )
            ),
            MessageLocalStatus(MessageLocalStatusType.ReadyToSend)
        )
        streamRequest.message = message

        onEvent(MessageSend.Start(streamRequest, message))

        val req = ChatFromCaseRequest(action.case.id)

        val resp = chatService.chatFromCase(req)

        val success = resp.successful && resp.data != null

        if (success) {
            handleStream(streamRequest, resp.data!!)
        }

        onEvent(MessageSend.Result(streamRequest, message, result = success, errorMessage = resp.message))

        return success
    }

    internal suspend fun regenerateMessage(streamRequest: StreamRequest): Boolean {
        val action = streamRequest.action as StreamRequest.SendAction.Regenerate
        val context = streamRequest.context
        // 找到第一个 id == action.message.data.parentId && item.isUser 的 message
        val m = messages.firstOrNull { it.data.id == action.message.data.parentId && it.isUser() } ?: return false
        // The user message, not the reply being regenerated, becomes the request's message, so
        // Start, Result and any resend refer to it.
        streamRequest.message = m

        onEvent(MessageSend.Start(streamRequest, m))

        // Sends the id of the reply to replace and the parent's data, with the current context's
        // scenario and tools.
        val req = RegenerateMessageRequest(
            chatId,
            action.message.data.id,
            kimiPlusId,
            m.data,
            context.scenario,
            tools = context.tools
        )
        val resp = chatService.regenerateMessage(req)

        val success = resp.successful && resp.data != null

        if (success) {
            handleStream(streamRequest, resp.data!!)
        }

        onEvent(MessageSend.Result(streamRequest, m, result = success, errorMessage = resp.message))

        return success
    }

    internal suspend fun continueChat(streamRequest: StreamRequest): Boolean {
        val action = streamRequest.action as StreamRequest.SendAction.ContinueChat

        // Continuing sends no new user message, so Start and Result carry null and a stream
        // failure is not resent.
        onEvent(MessageSend.Start(streamRequest, null))

        val req = ContinueChatRequest(chatId, action.message.data.id)

        val resp = chatService.continueChat(req)

        val success = resp.successful && resp.data != null

        if (success) {
            handleStream(streamRequest, resp.data!!)
        }

        onEvent(MessageSend.Result(streamRequest, null, result = success, errorMessage = resp.message))

        return success
    }

    /**
     * Pages through older messages. The loader reads the current list lazily, so it sees the
     * messages as they are when a page is requested.
     */
    private val historyLoader by lazy {
        // Created on the first loadMore or loadUpdates and then reused for every later page.
        HistoryLoader(
            chatService = longTimeoutChatService,
            getCurrentMessages = { messages },
            getFilterType = { serviceImpl.messageFilterType },
        )
    }

    /**
     * The replay job is kept apart from streamJob, so cancelling the replay also stops the stream
     * it started.
     */
    private var replayJob: Job? = null

    /**
     * Fetches the current chat's info with the default client.
     */
    internal suspend fun chatReq(): KimiResponse<GetChatResponse> =
        chatService.getChat(GetChatRequest(chatId))

    /**
     * Fetches the current chat's messages with the long-timeout client.
     */
    internal suspend fun loadMessagesPage(): KimiResponse<ListMessagesResponse>? =
        longTimeoutChatService.listMessages(ListMessagesRequest(chatId))

    override fun loadMore() {
        streamScope.launch {
            // Start and Result bracket one page; overlapping calls each launch their own
            // coroutine.
            onEvent(StreamEvent.LoadMore.Start)
            val result = historyLoader.loadMore(chatId)
            onEvent(StreamEvent.LoadMore.Result(result))
        }
    }

    override fun loadUpdates() {
        streamScope.launch {
            // Messages are newest first; items not yet confirmed by the server have no id.
            val startMessageId = messages.firstOrNull { it.data.id.isNotEmpty() }?.data?.id ?: ""
            onEvent(StreamEvent.LoadUpdates.Start)
            // An empty startMessageId is passed on as-is when no item has a server id yet.
            val result = historyLoader.loadUpdates(chatId, startMessageId)
            onEvent(StreamEvent.LoadUpdates.Result(result))
        }
    }

    /**
     * Subscribing attaches to the live stream of a message from the offset already received;
     * unsubscribing stops the collector. The SubscribeMessage event reports streamDone once the
     * subscribed stream has ended or could not be opened.
     */
    override fun subscribeMessage(messageId: String, subscribe: Boolean) {
        if (!subscribe) {
            // This cancels whatever streamJob holds, including a stream started by send or resume.
            streamJob?.cancel()
            return
        }
        streamScope.launch {
            val item = messages.firstOrNull { it.data.id == messageId }
            val resp = chatService.subscribeMessageStream(
                SubscribeMessageStreamRequest(chatId, messageId, item?.eventOffset)
            )
            val flow = resp.data
            if (resp.successful && flow != null) {
                // false tells the service the subscribed stream is live.
                onEvent(StreamEvent.SubscribeMessage(messageId, false))
                handleStream(null, flow, resumed = true)
                // join waits for the collector started just above and also returns if that job is
                // cancelled.
                streamJob?.join()
            }
            // Reached after the stream ends, or straight away if the subscription failed.
            onEvent(StreamEvent.SubscribeMessage(messageId, true))
        }
    }

    override fun showAllReplayMessages(callback: (Boolean) -> Unit) {
        streamScope.launch {
            showAllReplayMessagesInternal(callback)
        }
    }

    override fun startReplayStream() {
        // Cancelling the previous replay first keeps at most one replay running.
        replayJob?.cancel()
        replayJob = streamScope.launch {
            startReplayStreamInternal()
        }
    }

    override fun cancelReplayStream() {
        replayJob?.cancel()
        streamJob?.cancel()
    }

    /**
     * When the service becomes alive again, a stream that broke meanwhile may be resumed.
     */
    fun onAliveChanged(alive: Boolean) {
        if (alive) {
            checkContinue("alive")
        }
    }

    override fun replyInteraction(messageId: String, interactionReply: InteractionReply) {
        streamScope.launch {
            onEvent(ReplyInteraction.Start(messageId, interactionReply))
            val resp = chatService.replyInteraction(
                ReplyInteractionRequest(
                    chatId,
                    messageId,
                    interactionReply,
                )
            )
            onEvent(ReplyInteraction.Result(messageId, interactionReply, resp.successful))
        }
    }

    /**
     * Nothing to cancel counts as success, so sendMessage can go on.
     */
    private suspend fun cancel(): Boolean {
        // Index 0 is the newest message, so only the newest reply is ever cancelled.
        val lastMessage = messages.firstOrNull()
        if (lastMessage == null) {
            return true
        } else if (!lastMessage.isAssistant()) {
            return true
        } else if (lastMessage.data.status != MESSAGE_STATUS_GENERATING) {
            return true
        }

        onEvent(CancelStream.Start(lastMessage))
        val res = chatService.cancelChat(CancelChatRequest(chatId, lastMessage.data.id))
        val success = res.successful
        if (success) {
            // The local collector stops only after the server accepts the cancel; on failure it
            // keeps running and false is returned.
            streamJob?.cancel()
        }
        onEvent(CancelStream.Result(lastMessage, success))
        return success
    }

    private suspend fun resumeChat() {
        // Only an idle stream is resumed, so a live collector is never replaced by a resumed one.
        if (streamStatus != Idle) {
            return
        }
        val lastMessage = messages.firstOrNull()
        if (lastMessage == null) {
            return
        } else if (!lastMessage.isAssistant()) {
            return
        } else if (!lastMessage.isGenerating()) {
            return
        }

        onEvent(ContinueStream.Start(chatId, lastMessage))

        // The event offset asks the server to continue after the events already applied to this
        // message.
        val req = ResumeChatRequest(chatId, lastMessage.data.id, lastMessage.eventOffset)

        val resp = chatService.resumeChat(req)

        Log.d("StreamApiImpl") {
            "checkContinue: resumeChat chatId=$chatId, messageId=${lastMessage.data.id}, eventOffset=${lastMessage.eventOffset}"
        }

        val success = resp.successful && resp.data != null

        if (success) {
            // No request is passed, so a failure of this stream only emits an Error event and is
            // never resent.
            handleStream(null, resp.data!!, resumed = true)
        }

        onEvent(ContinueStream.Result(chatId, lastMessage, result = success, errorMessage = resp.message))
    }


    internal fun handleStream(streamRequest: StreamRequest? = null, flow: Flow<StreamingResultGroup<ChatResponse>>, resumed: Boolean = false) {
        // Captured before launch, so Completion and Error report the request's message as it was
        // when the stream started.
        val current = streamRequest?.message
        // Cancelling first keeps at most one collector writing into the message list. It collects
        // on the stream scope's main thread, where the send's own list updates run, so two threads
        // never write the list at once.
        streamJob?.cancel()
        streamJob = streamScope.launch {
            try {
                onEvent(StreamEvent.StreamOpt.StreamStart)
                // Each emitted group is handled by HandleStreamCollector with this instance, the
                // request and the resumed flag.
                flow.collect(HandleStreamCollector(this@StreamApiImpl, streamRequest, resumed))
                // A null throwable marks a stream that completed without an exception.
                onEvent(StreamEvent.StreamOpt.Completion(current, messages.firstOrNull(), null))
                onEvent(StreamEvent.StreamOpt.StreamEnd)
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends as cancelled, without Completion, StreamEnd or
                // error events.
                throw e
            } catch (e: Throwable) {
                onEvent(StreamEvent.StreamOpt.Completion(current, messages.firstOrNull(), e))
                // A failure with a request and a sending message goes through the shared failure
                // path, which may resend; a resumed stream only reports the error.
                if (streamRequest != null && current != null) {
                    // StreamEnd is not emitted on this path, only on normal completion.
                    handleStreamFailure(e, streamRequest, current)
                } else {
                    Log.e("StreamApiImpl", e) { "handleStream error: ${e.message}, chatId=$chatId" }
                    onEvent(
                        StreamEvent.StreamOpt.Error(
                            current,
                            messages.firstOrNull(),
                            e.message ?: "Unknown error",
                            e,
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns true only once a resend has been sent or scheduled after login; a missing request,
     * detail, reason or message, or an unhandled reason, gives false.
     */
    internal suspend fun handleStreamError(streamRequest: StreamRequest?, errorDetail: ErrorDetail?): Boolean {
        if (streamRequest == null || errorDetail == null) {
            return false
        }

        val reason = errorDetail.reason ?: return false
        val streamMessageItem = streamRequest.message ?: return false

        when (reason) {
            Reason.REASON_INVALID_AUTH_TOKEN -> {
                // A failed token refresh gives up; a successful one falls through to the immediate
                // resend below.
                val refreshSuccess = AccountManager.refreshUserTokenSync()
                if (!refreshSuccess) {
                    return false
                }
            }
            Reason.REASON_ANONYMOUS_REQUIRE_LOGIN -> {
                // Login is asynchronous: true is returned at once, and the resend runs later only
                // if login succeeds; any other login result drops the request.
                requestLogin(from = "chat_stream") { result ->
                    if (result == LoginResult.LOGIN_SUCCESS) {
                        streamScope.launch {
                            send(streamRequest.copy(message = streamMessageItem))
                        }
                    }
                }
                return true
            }
            else -> return false
        }

        // Because message is set, sendMessage reuses this item instead of rebuilding it from the
        // action; the result of the resend is not checked here.
        val resendRequest = streamRequest.copy(message = streamMessageItem)
        send(resendRequest)
        return true
    }
}
