/*
 * Drives one chat conversation over a websocket. It creates the remote chat session on demand,
 * opens a socket keyed by that session id, sends consult, variant, re-ask and continue requests as
 * JSON events, and routes each incoming "data: " line to the matching ChatStream handler. The
 * shared state is chatSession, webSocket and currentTtsService; each send entry point sets
 * currentTtsService before sending. ensureSessionReady must return SUCCESS before anything writes
 * to webSocket. Blocks given to whenStreamIdle are held until ChatStream reports Idle.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.ChatStreamTracker
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Action
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.CancelChatRequest
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.ChatTokenSize
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageStatus
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.model.StreamReqEvent
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optJsonArray
import com.garnolio.kimichat.common.json.optJsonObject
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.RemoteErrorType
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.common.utils.safeJsonObject
import com.garnolio.kimichat.common.utils.jsonElement
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.common.addNetStatusChangeListener
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_text_field_hint_with_file
import org.jetbrains.compose.resources.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * chatSession may start as an empty, invalid session, and it is replaced once a remote one is
 * created. kimiPlusId picks which create-session API is called. streamListener receives send
 * failures and the session-ready callback.
 */
class KimiChatStreamService(
    private var chatSession: ChatSession = ChatSession(),
    private var kimiPlusId: String , //新建Kimi+会话时传入
    private var streamListener: StreamListener? = null,
) {
    /**
     * Coroutines launched here resume on the main thread. The SupervisorJob keeps a failure in one
     * launched task from cancelling the others.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Guards remote session creation. Two concurrent ensureSessionReady calls cannot both create a
     * session, because the second one re-checks valid() inside the lock.
     */
    private val mutex = Mutex()

    /**
     * Also decides whether a new socket auto-reconnects, and whether network changes are tracked
     * and trigger a history reload.
     */
    var isActive: Boolean = true
        private set

    private var webSocket: WebSocketWrapper? = null

    /**
     * Blocks waiting for the stream to become Idle. They are added in whenStreamIdle and drained
     * in onChatStreamStatus, both inside mainScope coroutines.
     */
    private val streamIdlePendingTasks = mutableListOf<() -> Unit>()

    private val chatStream = ChatStream(chatSession, streamListener) { status ->
        mainScope.launch {
            onChatStreamStatus(status)
        }
    }

    /**
     * Built once around this service and handed to every WebSocketWrapper that ensureWebSocket
     * creates.
     */
    private var webSocketListener = KimiChatStreamServiceWebSocketListener(this)

    /**
     * Null means automatic TTS is off for the next send: autoTtsEnable is derived from it, and
     * every TTS event is skipped through the safe calls.
     */
    private var currentTtsService: ChatTtsService? = null

    val tokenStatus
        get() = chatStream.tokenStatus

    init {
        // Session creation is not allowed here, so a socket opens only when the chat already has a
        // valid session. A brand-new chat stays unconnected until its first send.
        mainScope.launch {
            ensureSessionReady(false)
            // When the network comes back, an active chat reloads. For example, if any message has
            // a send error, fetchRemote is false and loadCache defaults to false, so only the
            // continue-stream check at the end of loadChatHistory runs.
            addNetStatusChangeListener { available ->
                if (chatSession.id.isEmpty()) {
                    return@addNetStatusChangeListener
                }
                if (isActive) {
                    ChatStreamTracker.networkStatusChange(
                        chatSession.id,
                        if (available) "online" else "offline"
                    )
                }
                if (available && isActive) {
                    messages().find {
                        it.isSendErrorMessage()
                    }.let {
                        loadChatHistory(fetchRemote = (it == null))
                    }
                }

            }
            // In debug control mode, handleStream queues events instead of handling them. This
            // callback is where they are replayed into handleStreamEvent.
            if (DebugStreamController.shouldControl) {
                DebugStreamController.register { event ->
                    val eventString = KimiJson.encodeToString(event)
                    Log.i("DebugStreamController", "handleStreamEvent: $eventString")
                    handleStreamEvent(event)
                }
            }
        }

        // Every login-status change runs refreshAfterLogin in a new coroutine on mainScope.
        KimiEventBusCore.collect(
            scope = mainScope,
            key = KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE,
        ) {
            mainScope.launch {
                refreshAfterLogin()
            }
        }
    }

    /**
     * Only read when a remote session is created in ensureSessionReady. After chatSession is
     * valid, changing it has no effect on this chat.
     */
    fun updateKimiPlusId(id: String) {
        kimiPlusId = id
    }

    /**
     * Clears the stored oversize percentage, and resets the stream state only when the chat has no
     * valid session yet.
     */
    fun makeActivate() {
        isActive = true
        chatStream.overTokenSizePercent = 0.0f
        if (!chatSession.valid()) {
            chatStream.reset()
        }
    }

    /**
     * The socket stays open; only its auto-reconnect is switched off.
     */
    fun makeDeactivate() {
        isActive = false
        webSocket?.let {
            it.reconnectOnFailure = false
        }
    }

    /**
     * Checks run in order: the stream is idle, the token budget is not exceeded when attachments
     * are present, every file is parsed, and the prompt is non-empty. Each rejection calls
     * sendResultBlock(null, false) and records a reason. After that, the item is added locally and
     * reported with true before the session check. A later environment failure therefore marks an
     * item the caller already holds as errored.
     */
    fun sendMessage(
        userInput: String,
        attachments: List<Attachment>,
        currentTtsService: ChatTtsService? = null,
        targetKimiPlus: KimiPlusInfo?,
        extraMessageItem: MessageItem = MessageItem(),
        sendResultBlock: (MessageItem?, Boolean) -> Unit
    ) {
        mainScope.launch {
            if (!isIdle()) {
                sendResultBlock(null, false)
                ChatStreamTracker.sendMessageResult(chatSession.id, "not_idle")
                return@launch
            }
            this@KimiChatStreamService.currentTtsService = currentTtsService

            // Oversize blocks a send only when attachments are present; a text-only send goes
            // ahead. For example, overTokenSizePercent 0.35 shows 35 in the toast.
            if (chatStream.tokenStatus == ChatStream.TokenStatus.OverSize
                && attachments.isNotEmpty()
            ) {
                showToast("内容已超过对话长度 ${(chatStream.overTokenSizePercent * 100).toInt()}%，请删减部分文件后发送")
                writeLog("send: overTokenSize")
                sendResultBlock(null, false)
                ChatStreamTracker.sendMessageResult(chatSession.id, "over_token")
                return@launch
            }

            if (attachments.isNotEmpty()) {
                // This finds the first attachment whose fileParsed() is false. A non-null result
                // stops the send.
                val allFilesParsed = attachments.find {
                    !it.fileParsed()
                }
                if (allFilesParsed != null) {
                    writeLog("send: file not parsed")
                    sendResultBlock(null, false)
                    ChatStreamTracker.sendMessageResult(chatSession.id, "file_uploading")
                    return@launch
                }
            }
            var prompt = KimiStreamHelper.encodeUrlPrompt(userInput)
            // A message made only of files gets the localized hint string as its prompt. An empty
            // prompt with no attachments is rejected just below.
            if (prompt.isEmpty() && attachments.isNotEmpty()) {
                prompt = getString(Res.string.chat_text_field_hint_with_file)
            }
            if (prompt.isEmpty()) {
                writeLog("send: prompt is empty")
                sendResultBlock(null, false)
                ChatStreamTracker.sendMessageResult(chatSession.id, "prompt_empty")
                return@launch
            }
            // Status becomes Sending, and the item enters chatStream, before the session or socket
            // is known to be ready.
            onStreamStatusChange(ChatStream.Status.Sending)
            MessageItem.newSendingMessage(prompt, attachments).let {
                //指定发一条消息给Kimi+
                val kimiPlus = targetKimiPlus ?: KimiPlusInfo()
                it.kimiPlusInfo = kimiPlus
                it.kimiPlusIds = if (targetKimiPlus != null) listOf(targetKimiPlus.id) else emptyList()
                it.greetingId = extraMessageItem.greetingId
                it.greetingContent = extraMessageItem.greetingContent
                chatStream.onMessageSend(it, extraMessageItem)
                val hasLogin = AccountManager.isLogin()
                if (hasLogin) {
                    UserChatStuffManager.recordUserActive()
                }
                sendResultBlock(it, true)
                // Passing the item lets a successful login after the anonymous-limit prompt retry
                // this same message.
                val checkResult = checkSendMessageEnv(sendingItem = it)
                when (checkResult) {
                    RemoteErrorType.FAILED -> {
                        chatStream.onMessageSendError(it, reason = "sendMessage env failed")
                        streamListener?.onFailure(StreamSendFailed, StreamSendFailed.errorMsg())
                        ChatStreamTracker.sendMessageResult(chatSession.id, "send_env_invalid")
                    }

                    RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT -> {
                        chatStream.onMessageSendError(it, reason = "sendMessage env failed")
                        streamListener?.onFailure(StreamOverLimit, "")
                        ChatStreamTracker.sendMessageResult(chatSession.id, "send_env_invalid")
                    }

                    else -> {
                        writeLog("send: prompt = $prompt, additionalFiles = $attachments, chatSession = $chatSession")
                        // Reached only when checkSendMessageEnv returned SUCCESS, which means
                        // ensureWebSocket has run.
                        sendUserMessage(it, false)
                    }
                }
            }
        }
    }

    /**
     * Unlike retryMessage, there is no idle check and no session check; it goes straight to the
     * existing socket.
     */
    fun retryGenerateMessage(
        messageItem: MessageItem,
        reqMessageItem: MessageItem,
        currentTtsService: ChatTtsService? = null
    ) {
        mainScope.launch {
            this@KimiChatStreamService.currentTtsService = currentTtsService
            regenerateMessage(messageItem, reqMessageItem)
        }
    }

    /**
     * The flag is set synchronously, before the coroutine starts, so Cmpl, Tts, TtsDone and
     * StreamDone events that arrive in between are already dropped. A voice message is turned into
     * text because its content is replaced by editPrompt. The old response's assistant binding
     * carries over to the edit.
     */
    fun editMessage(
        oldRespMessageItem: MessageItem,
        editMessageItem: MessageItem,
        editPrompt: String,
        currentTtsService: ChatTtsService? = null
    ) {
        //编辑消息后，在收到新的StreamId之前，先不处理SpeechTone事件
        chatStream.isSendingEditMessage = true
        mainScope.launch {
            this@KimiChatStreamService.currentTtsService = currentTtsService
            onStreamStatusChange(ChatStream.Status.Sending)
            if (editMessageItem.messageType == MessageType.Voice) {
                editMessageItem.messageType = MessageType.Text
            }
            editMessageItem.userContent = editPrompt
            editMessageItem.kimiPlusIds = oldRespMessageItem.kimiPlusIds
            editMessageItem.kimiPlusInfo = oldRespMessageItem.kimiPlusInfo
            chatStream.onMessageSend(editMessageItem)
            reAskMessage(oldRespMessageItem, editMessageItem, editPrompt)
        }
    }

    /**
     * Returns silently when the stream is busy. Passing true to checkSendMessageEnv forces a fresh
     * websocket before the resend.
     */
    fun retryMessage(
        messageItem: MessageItem,
        currentTtsService: ChatTtsService? = null
    ) {
        mainScope.launch {
            if (!isIdle()) {
                return@launch
            }
            this@KimiChatStreamService.currentTtsService = currentTtsService
            if (messageItem.messageStatus == MessageStatus.SendTimeoutFailed) {
            }
            onStreamStatusChange(ChatStream.Status.Sending)
            chatStream.onMessageSend(messageItem)
            val checkResult = checkSendMessageEnv(true)
            when (checkResult) {
                RemoteErrorType.FAILED -> {
                    chatStream.onMessageSendError(messageItem, reason = "retry env failed")
                    streamListener?.onFailure(
                        StreamSendFailed,
                        StreamSendFailed.errorMsg()
                    )
                }

                RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT -> {
                    chatStream.onMessageSendError(messageItem, reason = "retry env failed")
                    streamListener?.onFailure(StreamOverLimit, "")
                }

                else -> {
                    sendUserMessage(messageItem, true)
                }
            }
        }
    }

    /**
     * Returns FAILED, OVER_ANONYMOUS_CHAT_LIMIT or SUCCESS. On FAILED, exactly one network toast
     * appears whichever way the elvis branch goes, because the run block returns before the second
     * toast. On the limit case it returns at once, without waiting for the login.
     */
    private suspend fun checkSendMessageEnv(
        forceReconnect: Boolean = false,
        sendingItem: MessageItem? = null
    ): RemoteErrorType {
        val sessionReady = ensureSessionReady(true, forceReconnect)
        when (sessionReady) {
            RemoteErrorType.FAILED -> {
                streamListener?.onFailure(
                    StreamCreateFailed,
                    StreamSendFailed.errorMsg()
                ) ?: run {
                    showNetErrorToast()
                    return sessionReady
                }
                showNetErrorToast()
                return sessionReady
            }

            RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT -> {
                // The retry passes no TTS service, so currentTtsService becomes null and automatic
                // TTS is off for the retried send.
                requestLogin(
                    loginSource = "limit"
                ) {
                    if (it == LoginResult.LOGIN_SUCCESS) {
                        sendingItem?.let {
                            retryMessage(sendingItem)
                        }
                    }
                }
                return sessionReady
            }

            else -> {
                //do nothing
            }
        }
        return RemoteErrorType.SUCCESS
    }

    /**
     * Asks for a new answer to reqMessageItem. The old response is removed locally only after the
     * socket accepts the request. On failure, the request item is marked errored and a
     * regeneration status of 2 is reported to RewardTracker.
     */
    private fun regenerateMessage(messageItem: MessageItem, reqMessageItem: MessageItem) {
        chatStream.autoTtsEnable = currentTtsService != null
        val streamReqEvent = StreamReqEvent.buildVariantEvent(
            chatId = chatSession.id,
            parentMessageId = reqMessageItem.id,
            prompt = reqMessageItem.userContent,
            referIds = reqMessageItem.refs.map { it.id },
            kimiPlusId = messageItem.kimiPlusInfo.id,
            tts = ChatTtsService.currentTtsConfig()
        )
        val message = KimiJson.encodeToString(streamReqEvent)
        // If webSocket is null, nothing is sent and this callback does not run.
        webSocket?.sendMessage(message) {
            if (it.not()) {
                showNetErrorToast()
                chatStream.onMessageSendError(
                    reqMessageItem,
                    reason = "reGenerate websocket send failed"
                )
                streamListener?.onFailure(
                    StreamSendFailed,
                    StreamSendFailed.errorMsg()
                )
                RewardTracker.monitorTech(
                    RewardTracker.TechStatus.ReGenStatus, 2,
                    "reGenerateMessage net error.",
                    null,
                    reqMessageItem,
                )
            } else {
                chatStream.deleteMessage(listOf(messageItem))
            }
            writeLog("reGenerateMessage: reGen stream result = $it")
        }
    }

    private fun reAskMessage(
        oldRespMessageItem: MessageItem,
        reAskMessageItem: MessageItem,
        prompt: String
    ) {
        chatStream.autoTtsEnable = currentTtsService != null
        // Needs a stream id so that, on success, editStreamId can be set from it.
        if (reAskMessageItem.streamId.isEmpty()) {
            reAskMessageItem.streamId = MessageItem.generateStreamId()
        }
        val streamReqEvent = StreamReqEvent.buildReAskEvent(
            chatId = chatSession.id,
            parentMessageId = reAskMessageItem.id,
            prompt = prompt,
            streamId = reAskMessageItem.streamId,
            referIds = reAskMessageItem.refs.map { it.id },
            tts = ChatTtsService.currentTtsConfig(),
            kimiPlusId = oldRespMessageItem.kimiPlusInfo.id,
        )
        val message = KimiJson.encodeToString(streamReqEvent)
        webSocket?.sendMessage(message) {
            if (it.not()) {
                showNetErrorToast()
                chatStream.onMessageSendError(
                    reAskMessageItem,
                    reason = "reAsk websocket send failed"
                )
                streamListener?.onFailure(
                    StreamSendFailed,
                    StreamSendFailed.errorMsg()
                )
                // Clearing the flag on failure stops later Cmpl, Tts and StreamDone events from
                // being dropped.
                chatStream.isSendingEditMessage = false
            } else {
                //编辑改问好了以后，直接将原消息删除
                chatStream.deleteMessage(listOf(oldRespMessageItem))
                //后续新增的StreamId，代表后续处理SpeechTone事件
                chatStream.editStreamId = reAskMessageItem.streamId
            }
            writeLog("reAskMessage: stream result = $it")
        }
    }

    /**
     * The request reuses the item's own streamId, prompt, greeting and file refs. The callback
     * records an empty reason on success or "ws_send_error" on failure, tagged with isRetry.
     */
    private fun sendUserMessage(userSendMessageItem: MessageItem, isRetry: Boolean) {
        chatStream.autoTtsEnable = currentTtsService != null
        val streamReqEvent = StreamReqEvent.buildConsultEvent(
            chatId = chatSession.id,
            streamId = userSendMessageItem.streamId,
            prompt = userSendMessageItem.userContent,
            greetingContent = userSendMessageItem.greetingContent,
            greetingId = userSendMessageItem.greetingId,
            referIds = userSendMessageItem.refs.map { it.id },
            tts = ChatTtsService.currentTtsConfig(),
            kimiPlusId = userSendMessageItem.kimiPlusInfo.id
        )
        val message = KimiJson.encodeToString(streamReqEvent)
        writeLog("send: message = $message")
        // Set here because every caller reaches this only after the session check succeeded, and
        // that check ran ensureWebSocket.
        webSocket!!.sendMessage(message) {
            if (it.not()) {
                showNetErrorToast()
                chatStream.onMessageSendError(
                    userSendMessageItem,
                    reason = "send websocket send fail"
                )
                streamListener?.onFailure(
                    StreamSendFailed,
                    StreamSendFailed.errorMsg()
                )
            }
            writeLog("send: sendMessage result = $it")
            ChatStreamTracker.sendMessageResult(chatSession.id, if (it) "" else "ws_send_error", isRetry)
        }
    }

    /**
     * Each frame is expected to look like `data: {"event":...}`. The text after the prefix is
     * parsed as a JSON object. Frames without the prefix are logged and ignored.
     */
    private fun handleStream(text: String) {
        writeLog("handleStream: $text")
        if (text.isEmpty() || !text.startsWith(STREAM_HEADER)) {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
            return
        }
        val streamJson = text.substringAfter(STREAM_HEADER)
        val streamEvent = jsonElement(streamJson).safeJsonObject
        if (DebugStreamController.shouldControl) {
            DebugStreamController.enqueue(streamEvent)
        } else {
            handleStreamEvent(streamEvent)
        }
    }

    /**
     * The "event" field selects the ChatStream handler. Cmpl, Tts, TtsDone and StreamDone are
     * dropped while an edited message waits for its new stream id.
     */
    private fun handleStreamEvent(streamEvent: JsonObject) {
        val streamEventType = StreamEventType.parse(streamEvent.optString("event"))
        writeLog("handleStream: event = $streamEventType , data = $streamEvent")
        if (streamEventType == StreamEventType.UnKnown) {
            return
        }
        when (streamEventType) {
            StreamEventType.Req -> {
                chatStream.onReqMessage(streamEvent)
            }

            StreamEventType.Resp -> {
                chatStream.onRespMessage(streamEvent)
            }

            StreamEventType.Cmpl -> {
                if (!chatStream.isSendingEditMessage) {
                    chatStream.onCmplMessage(streamEvent)
                } else {
                    writeLog("Drop Tts Event, Cause: sending editing message")
                }
            }

            StreamEventType.Error -> {
                val errorInfo = chatStream.onError(streamEvent)
                // Any error event stops the current TTS playback, whatever the error type.
                currentTtsService?.onTtsDone(needStop = true, manual = true)
                // For the anonymous limit, the in-flight user message is marked with that error,
                // the listener is told, and the message is resent if the login succeeds.
                if (errorInfo.errorType == RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT.type) {
                    val user = chatStream.currentSendingMessage()
                    if (user != null) {
                        chatStream.onMessageSendError(user, false, RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT.type)
                        streamListener?.onFailure(StreamOverLimit, errorInfo.message)
                        requestLogin(
                            loginSource = "limit"
                        ) {
                            if (it == LoginResult.LOGIN_SUCCESS) {
                                retryMessage(user)
                            }
                        }
                    }
                }
            }

            StreamEventType.FileCut -> {
                chatStream.onFileCut(streamEvent)
            }

            StreamEventType.Content -> {
                chatStream.onContent(streamEvent)
            }

            StreamEventType.Tts -> {
                if (!chatStream.isSendingEditMessage) {
                    currentTtsService?.let { tts ->
                        val message = messages().lastOrNull() ?: MessageItem()
                        val data = streamEvent.optJsonObject("data")
                        tts.onTtsSegment(message, data)
                    }
                } else {
                    writeLog("Drop Tts Event, Cause: sending editing message")
                }
            }

            StreamEventType.TtsToneErr -> {
                // Forwards the "message" string inside the event's "data" object to the TTS
                // service.
                val error = streamEvent.optJsonObject("data").optString("message")
                currentTtsService?.onTtsToneError(error)
            }

            StreamEventType.TtsDone -> {
                if (!chatStream.isSendingEditMessage) {
                    Log.e("ChatTtsService", "TtsDone")
                    currentTtsService?.onTtsDone()
                } else {
                    writeLog("Drop TtsDone Event, Cause: sending editing message")
                }
            }

            StreamEventType.AllDone -> {
                chatStream.onAllDone()
            }

            StreamEventType.StreamDone -> {
                if (!chatStream.isSendingEditMessage) {
                    // Ends the stream, closes TTS, refetches the final assistant message from the
                    // server, refreshes the assistant bindings, then checks the PPT state.
                    chatStream.onStreamDone()
                    currentTtsService?.onTtsDone()
                    updateLastMessageFromRemote()
                    refreshChatKimiPlusInfo()
                    //消息解析完毕后，检查是否可以PPT生成
                    checkAiPptGenerate()
                } else {
                    writeLog("Drop StreamDone Event, Cause: sending editing message")
                }
            }

            StreamEventType.SearchPlus -> {
                chatStream.onSearchPlus(streamEvent)
            }

            StreamEventType.TipProduct -> {
                chatStream.onTipProduct(streamEvent)
            }
            StreamEventType.TriggerChatSmall -> {
                chatStream.onTriggerChatSmall(streamEvent)
            }

            StreamEventType.Set -> {
                chatStream.onStreamSet(streamEvent)
            }

            StreamEventType.ZoneSet -> {
                chatStream.onZoneSet(streamEvent)
            }

            StreamEventType.ZoneClose -> {
                chatStream.onZoneClose(streamEvent)
            }

            StreamEventType.Merge -> {
                chatStream.onSectionMerge(streamEvent)
            }

            StreamEventType.Append -> {
                chatStream.onSectionAppend(streamEvent)
            }

            StreamEventType.Remove -> {
                chatStream.onRemove(streamEvent)
            }

            StreamEventType.Loading -> {
                chatStream.onLoading(streamEvent)
            }

            StreamEventType.ToolCalc -> {
                chatStream.onToolCalc(streamEvent)
            }

            StreamEventType.Stage -> {
                chatStream.onStage(streamEvent)
            }

            StreamEventType.ContinueStream -> {
                // Carries a batch of buffered events that are replayed in order through this same
                // method. A nested ContinueStream is unpacked the same way.
                val messages = streamEvent.optJsonArray("messages")
                ChatStreamTracker.streamOnContinue(chatSession.id, messages.size)
                for (i in 0 until messages.size) {
                    val message = messages[i].jsonObject
                    handleStreamEvent(message)
                }
            }

            StreamEventType.SetSegmentData -> {
                chatStream.onSegmentData(streamEvent)
            }

            else -> {}
        }
    }

    /**
     * Fast path: a valid session only needs its socket. Otherwise a session is created only if
     * allowed, on the IO dispatcher under the mutex, with a second valid() check so waiting
     * callers do not create another. An invalid or missing response leaves chatSession unchanged.
     * The error type is read only from unsuccessful responses.
     */
    private suspend fun ensureSessionReady(
        allowCreateRemoteSession: Boolean, forceReconnect: Boolean = false
    ): RemoteErrorType {
        if (chatSession.valid()) {
            //已经有聊天会话，直接自动创建连接 确保长链接已就绪
            ensureWebSocket(forceReconnect)
            return RemoteErrorType.SUCCESS
        }
        if (!allowCreateRemoteSession) {
            return RemoteErrorType.FAILED
        }
        var remoteErrorType = ""
        withContext(Dispatchers.IO) {
            mutex.withLock {
                if (!chatSession.valid()) {
                    val startTime = currentTimeMillis()
                    // A blank kimiPlusId creates a plain chat; otherwise the session is created
                    // bound to that id.
                    val response = if (kimiPlusId.isBlank()) {
                        ChatApiService.createChatSession(ChatSession.Req())
                    } else {
                        ChatApiService.createKimiPlusChatSession(ChatSession.KimiPlusReq(kimiPlusId = kimiPlusId))
                    }
                    val chatSessionResponse = response.data ?: ChatSession()
                    if (chatSessionResponse.valid()) {
                        chatSession = chatSessionResponse
                        chatStream.chatSession = chatSession
                    }
                    if (!response.successful) {
                        remoteErrorType = response.errorResponse.errorType
                    }
                    // Creation time is tracked even on failure, when the response id may be empty.
                    ChatStreamTracker.createSession(chatSessionResponse.id, currentTimeMillis() - startTime)
                }
            }
        }

        // The limit check comes before the validity check, so a limited response returns
        // OVER_ANONYMOUS_CHAT_LIMIT rather than FAILED.
        if (remoteErrorType == RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT.type) {
            return RemoteErrorType.OVER_ANONYMOUS_CHAT_LIMIT
        }

        if (chatSession.valid()) {
            //已经有聊天会话，直接自动创建连接 确保长链接已就绪
            ensureWebSocket(forceReconnect)
            return RemoteErrorType.SUCCESS
        }
        return RemoteErrorType.FAILED
    }

    private fun ensureWebSocket(forceReconnect: Boolean) {
        // A socket is built only when none exists or a reconnect is forced. Any old socket is
        // closed first. onSessionReady fires every time a socket is built, including forced
        // rebuilds.
        if (webSocket == null || forceReconnect) {
            webSocket?.closeImmediately()
            streamListener?.onSessionReady(chatSession, this)
            writeLog("onSessionReady: chatSession = ${chatSession}")
            webSocket = WebSocketWrapper(
                headers = mutableMapOf(
                    "chat_id" to chatSession.id,
                    "ws_type" to "chat_stream"
                ),
                webSocketUrl = {
                    val token = when {
                        (KimiABConfigs.guestModeGroup.value
                                == KimiABVariable.GuestModeGroup.Group.V0.value) -> {
                            AccountManager.getAccessToken()
                        }

                        AccountManager.isLogin() -> {
                            AccountManager.getAccessToken()
                        }

                        else -> {
                            AnonymousAccountManager.getAnonymousAccessToken()
                        }
                    }
                    "wss://${KimiNet2.websocketHost()}/api/chat/stream/ws/${chatSession.id}?token=$token&platform=android&version=${AppEnv.versionName}"
                },
                listener = webSocketListener
            )
            // Auto-reconnect follows isActive at the moment the socket is created.
            webSocket!!.reconnectOnFailure = isActive
            webSocket!!.startConnect("chat_stream")
        }
    }

    private fun onStreamStatusChange(status: ChatStream.Status) {
        chatStream.onStatusChange(status)
    }

    /**
     * Does nothing without a session id. A cache load happens only when asked for and no messages
     * are shown yet. Messages are re-checked after the IO read, so a cache that arrives late does
     * not replace newer messages.
     */
    fun loadChatHistory(
        loadCache: Boolean = false,
        fetchRemote: Boolean = true,
        cacheResultBlock: (Boolean) -> Unit = {},
        remoteResultBlock: (Boolean) -> Unit = {},
    ) {
        mainScope.launch {
            if (chatSession.id.isEmpty()) {
                return@launch
            }
            if (loadCache && messages().isEmpty() && chatSession.id.isNotEmpty()) {
                //加载缓存数据
                val startTime = currentTimeMillis()
                val cache = withContext(Dispatchers.IO) {
                    loadCachedHistory()
                }.orEmpty()
                if (cache.isNotEmpty() && messages().isEmpty()) {
                    chatStream.updateMessages(cache, "cache")
                }
                ChatStreamTracker.loadChatHistoryResult(
                    id = chatSession.id,
                    from = "cache",
                    sumCount = cache.size,
                    loadTime = currentTimeMillis() - startTime,
                    result = cache.isNotEmpty()
                )
                cacheResultBlock(cache.isNotEmpty())
            }
            if (fetchRemote) {
                //加载远端数据
                val startTime = currentTimeMillis()
                // History, files and AI PPT lists load in parallel. A failed files or PPT request
                // becomes an empty list, so history still shows, just without those attachments.
                val history = async(Dispatchers.IO) {
                    loadHistoryRequest()
                }
                val filesRequest = async(Dispatchers.IO) {
                    loadFilesRequest()
                }
                val aiPptRequest = async(Dispatchers.IO) {
                    loadAiPptRequest()
                }
                val apiResult = history.await()
                val files = filesRequest.await().data?.items.orEmpty()
                val aiPpt = aiPptRequest.await().data?.items.orEmpty()
                val successful = apiResult.successful
                apiResult.data?.let { response ->
                    if (response.items.isNotEmpty()) {
                        // Joins by id. For example, fileRefs ["a","b"] with file "a" and PPT "b"
                        // give refs containing file a and aiPptInfo set to PPT b.
                        response.items.forEach { historyItem ->
                            historyItem.fileRefs.forEach { refFile ->
                                files.find {
                                    it.id == refFile
                                }?.let {
                                    historyItem.refs.add(it)
                                }
                                aiPpt.find {
                                    it.id == refFile
                                }?.let {
                                    historyItem.aiPptInfo = it
                                }
                            }
                        }
                        // An empty history does not replace the current messages.
                        chatStream.updateMessages(response.items, "api")
                    }
                }
                loadChatRelatedInfo()
                ChatStreamTracker.loadChatHistoryResult(
                    id = chatSession.id,
                    from = "newtork",
                    sumCount = apiResult.data?.total ?: 0,
                    loadTime = currentTimeMillis() - startTime,
                    result = successful
                )
                remoteResultBlock(successful)
            }
            // Runs after either load path. An interrupted reply may need resuming.
            if (messages().isNotEmpty()) {
                //监测是否需要断点续传
                checkContinueStream("load_history")
            }
        }
    }

    private fun loadChatRelatedInfo() {
        // The default empty kimiPlusId sends this to the per-session list lookup.
        refreshChatKimiPlusInfo {

        }
        //如果为 编写papper 检查是否有生成PPT
        checkAiPptGenerate()
    }

    /**
     * Checks only the last assistant message, and only when its assistant info reports isAiPpt().
     * A false validity result leaves aiPptValid unchanged.
     */
    private fun checkAiPptGenerate() {
        mainScope.launch {
            val assistantMessage = chatStream?.messages?.lastOrNull {
                it.isAssistant()
            } ?: return@launch
            val isWritePapper = KimiPlusDataCenter.getKimiPlusInfo(assistantMessage.kimiPlusId).isAiPpt()
            if (isWritePapper) {
                val isValid = withContext(Dispatchers.IO) {
                    isAiPptValid(assistantMessage)
                }
                if (isValid) {
                    //如果明确有效 会触发更新
                    assistantMessage.aiPptValid = true
                    chatStream.refreshMessage()
                }
            }
        }
    }

    /**
     * Runs on the caller's thread. The message is marked cancelled locally before the API call,
     * and the server result then settles it. A message that is already cancelled or cancelling is
     * not cancelled again.
     */
    fun cancelCurrentStream(
        cancelResultBlock: (Boolean) -> Unit = {}
    ) {
        val messageItem = messages().lastOrNull()
        if (!chatStream.isStreaming()) {
            cancelResultBlock(false)
            ChatStreamTracker.cancelMessageResult(chatSession.id, "not_streaming")
            return
        }
        if (messageItem != null && !messageItem.canceled && !messageItem.isCanceling()) {
            ChatStreamTracker.streamOnCancel(chatSession.id, messageItem.id)
            ChatTracker.interruptModelReply(messageItem)
            chatStream.onCancelMessage(messageItem)
            //取消Chat回复
            val diffStr = messageItem.contents.zones.lastOrNull()?.let { zone ->
                zone.sections?.findLast {
                    it.view == "cmpl"
                }
            }?.let { section ->
                section.cmpl
            }.orEmpty()
            val cancelReq = CancelChatRequest.Req(
                diffLength = diffStr.length, diffBeginRune = diffStr.takeLast(10), messageId = messageItem.id
            )
            ChatApiService.cancelChat(
                sessionId = chatSession.id,
                data = cancelReq,
                successBlock = {
                    chatStream.messageCancelResult(messageItem, true)
                    ChatStreamTracker.cancelMessageResult(chatSession.id, "")
                    cancelResultBlock(true)
                },
                failureBlock = {
                    chatStream.messageCancelResult(messageItem, false)
                    cancelResultBlock(false)
                    ChatStreamTracker.cancelMessageResult(chatSession.id, "api_fail")
                }
            )
        } else {
            ChatStreamTracker.cancelMessageResult(chatSession.id, "cancelled")
            cancelResultBlock(false)
        }
    }

    /**
     * Resumes an interrupted reply only when the stream is idle and a session already exists; no
     * session is created here. The resumed item's id is sent as the stream id.
     */
    private fun checkContinueStream(from : String) {
        writeLog("checkContinueStream: $from")
        mainScope.launch {
            if (chatStream.isIdle()) {
                val sessionReady = ensureSessionReady(false)
                if (sessionReady != RemoteErrorType.SUCCESS) {
                    ChatStreamTracker.checkContinueStreamResult(chatSession.id, "session_not_ready", from)
                    return@launch
                }
                val needContinueStreamItem = chatStream.needContinueStreamItem()
                if (needContinueStreamItem != null) {
                    onStreamStatusChange(ChatStream.Status.Sending)
                    val streamReqEvent = StreamReqEvent.buildContinueEvent(
                        chatId = chatSession.id,
                        streamId = needContinueStreamItem.id
                    )
                    val message = KimiJson.encodeToString(streamReqEvent)
                    writeLog("checkContinueStream: continue stream， websocket : $webSocket message = $message")
                    // webSocket is set because the SUCCESS path of ensureSessionReady ran
                    // ensureWebSocket.
                    webSocket!!.sendMessage(message) {
                        continueStreamReply(from)
                    }
                } else {
                    writeLog("checkContinueStream: no need continue stream")
                    ChatStreamTracker.checkContinueStreamResult(chatSession.id, "no_need", from)
                }
            } else {
                Log.e("KimiChatStreamService", "checkContinueStream: not idle")
                ChatStreamTracker.checkContinueStreamResult(chatSession.id, "not_idle", from)
            }
        }
    }

    /**
     * Replaces the last assistant message with the server's copy. A failed request (null) or an
     * empty message leaves it as it is, and only the outcome is recorded.
     */
    private fun updateLastMessageFromRemote() {
        mainScope.launch {
            val assistantMessage = chatStream.messages.findLast {
                it.isAssistant()
            } ?: return@launch
            val newMessage = withContext(Dispatchers.IO) {
                fetchNewMessage(assistantMessage)
            }
            if (newMessage == null) {
                ChatStreamTracker.updateAfterStreamDone(chatSession.id, "req_fail")
                return@launch
            }
            if (newMessage.isEmpty()) {
                ChatStreamTracker.updateAfterStreamDone(chatSession.id, "message_empty")
                return@launch
            }
            chatStream.updateMessage(newMessage)
            ChatStreamTracker.updateAfterStreamDone(chatSession.id, "")
        }
    }

    /**
     * Before a session exists, a given id fetches that single assistant's info. Otherwise the
     * session's list is fetched. complete() runs only when data comes back, so it is never called
     * after a failed or empty lookup.
     */
    fun refreshChatKimiPlusInfo(
        kimiPlusId: String = "",
        complete: () -> Unit = {}
    ) {
        if (chatSession.id.isEmpty() && kimiPlusId.isNotEmpty()) {
            KimiPlusDataCenter.getKimiPlusInfo(kimiPlusId) {
                if (it != null) {
                    chatStream.bindKimiPlusInfo()
                    complete()
                }
            }
        } else {
            KimiPlusDataCenter.getChatKimiPlusList(chatSession.id) {
                if (it?.items?.isNotEmpty() == true) {
                    chatStream.bindKimiPlusInfo()
                    complete()
                }
            }
        }
    }

    /**
     * The network call runs on the IO dispatcher, and the caller does not wait for it.
     */
    fun actionLog(action: Action, officialId: String = "chat", messageItem: MessageItem) {
        val actionId = action.businessId
        mainScope.launch(Dispatchers.IO) {
            actionLogRequest(actionId, action, officialId, chatSession, messageItem)
        }
    }

    /**
     * Tapping the same direction again sends "cancel". For example, with thumb-down set, tapping
     * up sends "up", then sets thumb-up and clears thumb-down. Local flags change only after the
     * server accepts.
     */
    fun appraise(thumbUp: Boolean, messageItem: MessageItem, result: (Boolean) -> Unit) {
        val appraiseStatus = if (thumbUp) {
            if (messageItem.status.isThumbUp) "cancel" else "up"
        } else {
            if (messageItem.status.isThumbDown) "cancel" else "down"
        }
        ChatApiService.appraiseChat(
            chatSessionId = chatSession.id,
            messageId = messageItem.id,
            appraiseStatus = appraiseStatus,
            successBlock = {
                if (thumbUp) {
                    messageItem.status.isThumbUp = !messageItem.status.isThumbUp
                    messageItem.status.isThumbDown = false
                } else {
                    messageItem.status.isThumbDown = !messageItem.status.isThumbDown
                    messageItem.status.isThumbUp = false
                }
                result(true)
                chatStream.updateMessage(messageItem)
            },
            failureBlock = {
                result(false)
            }
        )
    }

    /**
     * The token state is reset to Normal before each check. No attachments means no request and an
     * immediate success(). Without a session, "0" is sent as the session id. On failure, success()
     * is not called and the state stays Normal.
     */
    fun checkTokenSize(
        text: String,
        attachments: List<Attachment>,
        success: () -> Unit = {}
    ) {
        chatStream.overTokenSizePercent = 0f
        chatStream.newChatOverSize = 0f
        chatStream.tokenStatus = ChatStream.TokenStatus.Normal
        if (attachments.isEmpty()) {
            success()
            return
        }
        ChatApiService.getChatToken(
            sessionId = chatSession.id.ifEmpty { "0" },
            data = ChatTokenSize.Request(
                text = text,
                fileRefs = attachments.map { it.id },
            ),
            successBlock = { response ->
                updateTokenStatus(response.data.overSizePercent, response.data.newChatOverSize)
                ChatStreamTracker.checkTokenSizeResult(chatSession.id, response.data.overSizePercent)
                success()
            },
            failureBlock = {
                ChatStreamTracker.checkTokenSizeResult(chatSession.id, 0.0f)
            }
        )
    }

    /**
     * For example, (0.2, 0.1) gives OverSize and (0.2, 0) gives NeedNewChat. A positive percentage
     * with a negative second value leaves the status unchanged. A percentage of 0 or less gives
     * Normal.
     */
    private fun updateTokenStatus(overTokenSizePercent: Float, newChatOverSize: Float) {
        chatStream.overTokenSizePercent = overTokenSizePercent
        chatStream.newChatOverSize = newChatOverSize
        if (overTokenSizePercent > 0f) {
            if (newChatOverSize > 0f) {
                chatStream.tokenStatus = ChatStream.TokenStatus.OverSize
            } else if (newChatOverSize == 0f) {
                chatStream.tokenStatus = ChatStream.TokenStatus.NeedNewChat
            }
        } else {
            chatStream.tokenStatus = ChatStream.TokenStatus.Normal
        }
    }

    /**
     * Queued blocks run in insertion order, and the list is then cleared. New blocks are added
     * only from separate coroutines, so none arrive during this loop.
     */
    private fun onChatStreamStatus(status: ChatStream.Status) {
        if (status == ChatStream.Status.Idle) {
            streamIdlePendingTasks.let { pendingTasks ->
                if (pendingTasks.isNotEmpty()) {
                    writeLog("streamIdlePendingTasks: ${pendingTasks.size}")
                    pendingTasks.forEach { it.invoke() }
                    pendingTasks.clear()
                }
            }
        }
    }

    /**
     * Even when idle, the block runs in a new coroutine on mainScope rather than inline.
     */
    fun whenStreamIdle(block: () -> Unit) {
        mainScope.launch {
            if (chatStream.isIdle()) {
                block()
            } else {
                streamIdlePendingTasks.add(block)
            }
        }
    }

    /**
     * This is chatStream's live list; getMessages returns a copied snapshot.
     */
    private fun messages(): List<MessageItem> = chatStream.messages

    fun getMessages() = messages().toList()

    fun isIdle() = chatStream.isIdle()

    fun streamStatus() = chatStream.status

    /**
     * Every line is logged at error level, prefixed with the session id.
     */
    private fun writeLog(message: String) {
        Log.e("KimiChatStreamService", "${chatSession.id} - $message")
    }

    companion object {
        /**
         * Prefix that handleStream strips from each websocket frame before parsing it as JSON.
         */
        const val STREAM_HEADER = "data: "
    }

}
