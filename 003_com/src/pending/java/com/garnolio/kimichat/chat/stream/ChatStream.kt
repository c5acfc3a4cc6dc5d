/*
 * Holds the message list for one chat session and updates it as stream events arrive. The flow
 * runs from a local send, to the request echo, to the reply, then its text and content events, and
 * ends with done, error or connection loss. onReqMessage and onRespMessage set the current request
 * and current reply; most later handlers edit that reply's contents in place and return early if
 * no reply exists yet. Every change ends in onMessageUpdated, which gives the listener a snapshot,
 * saves history under a throttle and refreshes deep-research previews. On Android a waiting
 * placeholder sits at the bottom of the list between the send and the first reply.
 */
package com.garnolio.kimichat.chat.stream

import androidx.annotation.MainThread
import com.garnolio.kimichat.chat.cache.KVCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.ElementLabels
import com.garnolio.kimichat.chat.model.ErrorInfo
import com.garnolio.kimichat.chat.model.GetRecommendPrompt
import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.model.MessageAvatar
import com.garnolio.kimichat.chat.model.MessageFrom
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageStatus
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.addSearchPlus
import com.garnolio.kimichat.chat.model.appendText
import com.garnolio.kimichat.chat.model.error
import com.garnolio.kimichat.chat.model.remove
import com.garnolio.kimichat.chat.stream.model.ContentEvent
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.utils.ChatStreamUtil
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.utils.Throttle
import kotlinx.coroutines.launch

/**
 * Implements RecommendPromptStatusListener so that prompt updates from outside pass through the
 * same guard and cache logic as internal ones.
 */
class ChatStream(
    private val service: KimiChatStreamService,
    internal var chatSession: ChatSession = ChatSession(),
    private val streamListener: StreamListener,
    val streamStatusBlock: (StreamStatus) -> Unit
) : RecommendPromptStatusListener {

    var isContinueStream: Boolean = false//当前stream是否来自续问
    var tokenStatus: TokenStatus = TokenStatus.Normal
    /**
     * Reset to 0 by reset().
     */
    var overTokenSizePercent = 0f
    var newChatOverSize = 0f
    /**
     * Stream id of a message being edited. When onReqMessage sees an echo with this stream id, it
     * forces send tracking labelled "edit" and then clears the field, so a later echo is not
     * tracked as an edit again.
     */
    var editStreamId = ""

    /**
     * A list change is always made by assigning a new list (plus, filter or copy), never by
     * changing the list in place. The MessageItem objects inside it are mutated in place, and the
     * current request and reply fields point at those same objects.
     */
    var messages: List<MessageItem> = emptyList()
        private set
    var recommendPromptStatus: RecommendPromptStatus = RecommendPromptStatus.empty
    /**
     * Can be assigned directly, as reset() does, which skips the listener; onStatusChange is the
     * path that notifies.
     */
    var status = StreamStatus.Idle

    val isIdle: Boolean
        get() = status == StreamStatus.Idle

    /**
     * False when no reply has started.
     */
    val isCanceling: Boolean
        get() = currentRespStreamMessage?.isCanceling() ?: false

    val isStreaming: Boolean
        get() = status == StreamStatus.Streaming

    /**
     * Picks the newest user message still sending, waiting to send, or failed to send.
     */
    fun currentSendingMessage(): MessageItem? =
        messages.lastOrNull { it.isSendingMessage() || it.isReadyToSendMessage() || it.isSendErrorMessage() }

    fun currentRespMessage(): MessageItem? =
        currentRespStreamMessage

    fun currentReqMessage(): MessageItem? =
        currentReqStreamMessage

    //回复消息id -> 首次收到的回复文本
    private val replyMap = mutableMapOf<String, String>()

    /**
     * Latest request message, set by onReqMessage; onContent, onFileCut and the element_labels
     * segment write into it.
     */
    private var currentReqStreamMessage: MessageItem? = null
    /**
     * Reply currently being streamed. Nearly every content handler returns early while this is
     * null, so onRespMessage must run before them.
     */
    private var currentRespStreamMessage: MessageItem? = null
    /**
     * Time of the last update actually delivered to the listener. Skipped updates do not move it.
     */
    private var lastUpdateMessageTime = 0L
    /**
     * Section count of the last message at the previous onMessageUpdated call, used to detect
     * deep-research updates that add nothing new.
     */
    private var lastSectionSize = 0
    /**
     * Limits session-history saves to once per 5000 ms while a reply is streaming.
     */
    private var updateChatSessionHistoryThrottle = Throttle(5000)
    /**
     * Limits deep-research preview refreshes to once per 300 ms while streaming.
     */
    private var updatePreviewThrottle = Throttle(300)

    fun onMessageSend(
        message: MessageItem,
        greetingMessage: MessageItem = MessageItem()
    ) {
        writeLog { "onUserMessageSent" }
        // Two timers run in sequence. After 500 ms, a message that is neither Ready nor failed is
        // shown as Sending. If it still has not reached either state 15000 ms later, about 15.5 s
        // after the send, it is marked as a timeout failure.
        KimiThreads.main(500L) {
            //500ms内完成则不显示发送中
            if (!message.isReadyMessage() && !message.isSendErrorMessage()) {
                message.messageStatus = MessageStatus.Sending
                onMessageUpdated()

                KimiThreads.main(15000L) {
                    if (!message.isReadyMessage() && !message.isSendErrorMessage()) {
                        // notify = false makes onMessageSendError call the listener's onFailure
                        // with StreamSendTimeout.
                        onMessageSendError(
                            message,
                            isTimeout = true,
                            reason = "15s timeout",
                            notify = false
                        )
                    }
                }
            }
        }
        // Drops any old placeholder first so that the new user message is not appended below it.
        removeTemporaryMessage()
        writeLog { "onUserSendMessage: $message" }
        message.messageStatus = MessageStatus.ReadyToSend

        // A resent message that is already in the list is not added again. The greeting goes in
        // just before the new message, and only when it has a non-empty greetingId.
        if (message !in messages) {
            if (greetingMessage.greetingId.isNotEmpty()) {
                messages = messages + greetingMessage
            }
            messages = messages + message
            ChatStreamTracker.streamMessageAdd(
                chatSession.id,
                message.id,
                from = "user_send"
            )
        }
        // Puts the waiting placeholder below the user message, on Android only.
        addTemporaryMessage()
        // Clears suggested follow-up prompts, since they belonged to the previous turn.
        clearRecommendPrompt()
        onMessageUpdated()
    }

    fun onMessageSendError(
        message: MessageItem,
        isTimeout: Boolean = false,
        reason: String,
        notify: Boolean = true
    ) {
        writeLog { "onMessageSendError" }
        // Chooses SendTimeoutFailed or SendFailed. With notify false, the listener also gets the
        // matching failure code with an empty message.
        if (isTimeout) {
            if (!notify) streamListener.onFailure(service, StreamSendTimeout, "")
            message.messageStatus = MessageStatus.SendTimeoutFailed
        } else {
            if (!notify) streamListener.onFailure(service, StreamSendFailed, "")
            message.messageStatus = MessageStatus.SendFailed
        }
        ChatStreamTracker.sendMessageError(chatSession.id, reason)
        // A failed send ends the stream, so status returns to Idle and listeners are told once.
        onStatusChange(StreamStatus.Idle)
        onMessageUpdated()
    }

    fun onReqMessage(rawMessage: KimiJsonObject) {
        // The request echo marks the start of streaming. onStatusChange ignores the call if the
        // status is already Streaming.
        onStatusChange(StreamStatus.Streaming)
        writeLog { "onReqMessage: $rawMessage" }
        val reqMessageId = rawMessage.optString("id", "")
        ChatStreamTracker.streamOnReq(chatSession.id, reqMessageId)
        val reqMessage = MessageItem(
            userContent = rawMessage.optString("content", ""),
            messageType = "text",
            groupId = rawMessage.optString("group_id", ""),
            id = reqMessageId,
            role = "user"
        ).apply {
            this.messageFrom = MessageFrom.Stream
            this.streamId = rawMessage.optString("stream_id", "")
            this.messageStatus = MessageStatus.Ready
            // A missing or undecodable avatar falls back to a default MessageAvatar.
            this.avatar = KimiJson.decode<MessageAvatar>(rawMessage.optJsonObject("avatar").toString()) ?: MessageAvatar()
        }

        // An empty echo for a user message already present with the same id and group is ignored
        // before any matching or tracking.
        if (reqMessage.userContent.isEmpty() && messages.any { it.id == reqMessage.id && it.groupId == reqMessage.groupId && it.isUser() }) {
            //无内容且该用户消息已存在，不需要做任何处理
            return
        }

        // Matches the local user message by a shared non-empty stream id or a shared non-empty id.
        // The newest match wins, so an edited message that reuses a stream id resolves to the
        // latest copy.
        val currentMessage = messages.lastOrNull {
            val streamIdSame = it.streamId.isNotEmpty() && it.streamId == reqMessage.streamId
            val idSame = it.id.isNotEmpty() && it.id == reqMessage.id
            Log.i("Edit") {
                "needUpdate(streamIdSame=$streamIdSame, idSame=$idSame[${it.id}, ${reqMessage.id}], isUser=${it.isUser()})"
            }
            it.isUser() && (streamIdSame || idSame)
        }
        // Tracking runs for the first echo of a locally sent message that is not yet Ready, or for
        // an edit. For example, if editStreamId is "s1" and the echo's stream_id is "s1", tracking
        // runs with the label "edit".
        val needTrackSendMessage =
            (currentMessage?.let { !it.isReadyMessage() } ?: false) || editStreamId == reqMessage.streamId
        Log.i("Edit") { "needTrackSendMessage=${needTrackSendMessage}[message_status:${currentMessage?.messageStatus}" }
        if (currentMessage != null) {
            //确保currentMessage始终在messages最下面
            ensureMessageIsLast(currentMessage)
            // Merges server fields into the existing object so that UI references to it stay
            // valid.
            currentMessage.updateBy(reqMessage)
            currentReqStreamMessage = currentMessage

            if (needTrackSendMessage) {
                ChatTracker.sendMessage(
                    currentMessage,
                    if (editStreamId == reqMessage.streamId) "edit" else ""
                )
                // Community-chat sends also report whether text was present and the id of the
                // first image ref, or an empty string if there is none.
                currentMessage.extraEnvData.communityChat?.let {
                    val firstImageRefId = currentMessage.refs.firstOrNull { ref -> ref.type == "image" }?.id ?: ""
                    ChatTracker.chatMessageSend(
                        chat_id = chatSession.id,
                        from_page = it.fromPage,
                        has_text = if (it.question.isEmpty()) 0 else 1,
                        task_type = it.segmentFrom,
                        problem_input_type = it.moment,
                        problem_image_id  = firstImageRefId,
                    )
                }
                val taskStateSnapShot = currentMessage.extraEnvData.chatTaskStateSnapshot
                if (taskStateSnapShot.selectedTask.isValid()) {
                    ChatTracker.taskSubmit(taskStateSnapShot, currentMessage)
                }
                if (currentMessage.refs.any {
                        it.isQuestionTakingImageByEntrance("task_bar")
                    }) {
                    ChatTracker.taskProblemMessageSubmit(reqMessage)
                }
                // Clears the edit markers after tracking, so only one echo per edit is labelled.
                editStreamId = ""
                ChatTracker.setEditEnterMethod("")
            }
        } else {
            // An unmatched echo is appended only if no message of any role has its id. Otherwise
            // currentReqStreamMessage keeps its previous value.
            if (messages.none { it.id == reqMessage.id }) {
                //不存在当前消息
                messages = messages + reqMessage
                currentReqStreamMessage = reqMessage
                ChatStreamTracker.streamMessageAdd(
                    chatSession.id,
                    reqMessage.id,
                    from = "req_new"
                )
            }
        }
        // Puts the placeholder back below the echoed request while waiting for the reply.
        addTemporaryMessage()
        onMessageUpdated()
    }

    fun onRespMessage(rawMessage: KimiJsonObject) {
        onStatusChange(StreamStatus.Streaming)
        writeLog { "onRespMessage: $rawMessage" }
        val reqMessageId = rawMessage.optString("id", "")
        ChatStreamTracker.streamOnResp(chatSession.id, reqMessageId)
        val groupId = rawMessage.optString("group_id")
        val model = rawMessage.optString("model")
        val kimiPlusIdsArray = rawMessage.optJsonArray("kimiplus_ids")
        val respMessage = MessageItem(
            groupId = groupId,
            model = model,
            messageType = "text",
            id = reqMessageId,
            role = "assistant",
            kimiPlusIds = List(kimiPlusIdsArray.size()) { kimiPlusIdsArray.optString(it) }
        ).apply {
            this.messageFrom = MessageFrom.Stream
            this.messageStatus = MessageStatus.Streaming
            this.needContinue = true
            // 语音回复
            this.messageType = currentReqStreamMessage?.extraEnvData?.ttsService?.let {
                MessageType.Voice
            } ?: MessageType.Text
            //初始化message，更新头像为request头像
            currentReqStreamMessage?.let {
                this.avatar = it.avatar
            }
        }

        // A reply already in the list, for example after reconnecting, is matched by id across all
        // roles and reused rather than duplicated.
        val currentMessage: MessageItem? =
            messages.firstOrNull { it.id == respMessage.id }

        if (currentMessage != null) {
            //确保currentMessage始终在messages最下面
            ensureMessageIsLast(currentMessage)
            currentMessage.updateBy(respMessage)
            currentRespStreamMessage = currentMessage
        } else {
            messages = messages + respMessage
            currentRespStreamMessage = respMessage
            ChatStreamTracker.streamMessageAdd(
                chatSession.id,
                respMessage.id,
                from = "resp_new"
            )
        }
        // KimiPlusInfo is resolved in order. The request's info is used if it has the same id and
        // is valid; otherwise a valid entry from KimiPlusDataCenter; otherwise a bare info holding
        // only the id.
        var kimiPlusInfo = KimiPlusInfo(id = respMessage.kimiPlusId)
        val reqMessage = currentReqStreamMessage
        if (reqMessage != null &&
            reqMessage.kimiPlusInfo.id == respMessage.kimiPlusId &&
            reqMessage.kimiPlusInfo.isValid()
        ) {
            kimiPlusInfo = reqMessage.kimiPlusInfo
        } else {
            val tempKimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(respMessage.kimiPlusId)
            if (tempKimiPlusInfo.isValid()) {
                kimiPlusInfo = tempKimiPlusInfo
            }
        }
        // Both branches above assign currentRespStreamMessage, so it is non-null here.
        currentRespStreamMessage!!.kimiPlusInfo = kimiPlusInfo
        currentRespStreamMessage!!.extraEnvData.reqMessage = reqMessage
        currentRespStreamMessage!!.extraEnvData.fromContinue = isContinueStream
        // The placeholder goes once the reply exists. This call does not run onMessageUpdated.
        removeTemporaryMessage()
    }

    suspend fun onCmplMessage(rawMessage: KimiJsonObject) {
        writeLog { "onCmplMessage: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        // -1 is passed on to appendText when idx_z or idx_s is missing.
        val idxZ = rawMessage.optInt("idx_z", -1)
        // Chunks for a zone already in error, or for a canceled reply, are dropped.
        if (currentMessage.hasZoneError(idxZ)) return
        if (currentMessage.canceled) return
        val text = rawMessage.optString("text", "")
        // Only the first chunk for each reply id runs reply tracking, vibration and optional TTS.
        // replyMap is never cleared in this class, so this happens once per reply id for the life
        // of the object.
        if (replyMap[currentMessage.id] == null) {
            replyMap[currentMessage.id] = text
            ChatTracker.modelReply(
                req = currentReqStreamMessage ?: MessageItem(),
                resp = currentMessage,
                label = if (currentMessage.contents.hasSearchList()) "rag" else "common"
            )
            ChatStreamTracker.streamOnCmpl(chatSession.id, currentMessage.id)
            platformPlayVibrate()

            // start tts
            currentReqStreamMessage?.extraEnvData?.ttsService?.let {
                TtsAsrTracker.startTts("default_speak_btn", currentMessage, true)
            }
        }
        // Puts status back to Streaming in case a chunk arrives after an Idle change.
        onStatusChange(StreamStatus.Streaming)
        val idxS = rawMessage.optInt("idx_s", -1)
        val chatContents = currentMessage.contents
        appendText(chatContents, idxZ, idxS, text)
        currentMessage.needContinue = true
        removeTemporaryMessage()
        // Keeps the reply at the bottom even if other messages were added while it streamed.
        ensureMessageIsLast(currentMessage)
        onMessageUpdated()
    }

    suspend fun onSearchPlus(rawMessage: KimiJsonObject) {
        writeLog { "onSearchPlus: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        val idxZ = rawMessage.optInt("idx_z", -1)
        val idxS = rawMessage.optInt("idx_s", -1)
        // Search-plus data is placed at the zone and section given by idx_z and idx_s, with -1
        // when missing.
        addSearchPlus(currentMessage.contents, idxZ, idxS, rawMessage)
        onMessageUpdated()
    }

    fun onContent(rawMessage: KimiJsonObject) {
        writeLog { "onContent: $rawMessage" }
        val currentReqMessage = currentReqStreamMessage ?: return
        val contentEvent = KimiJson.decode<ContentEvent>(rawMessage.toString()) ?: return
        // A content event changes the request only when it carries URL refs. In that case both the
        // text and the refs are replaced.
        if (contentEvent.msg.urlRefs.isEmpty()) return
        currentReqMessage.userContent = contentEvent.msg.content
        currentReqMessage.urlRefs = contentEvent.msg.urlRefs
        onMessageUpdated()
    }

    suspend fun onError(rawMessage: KimiJsonObject, errorInfo: ErrorInfo) {
        ChatStreamTracker.streamOnError(chatSession.id, currentRespStreamMessage?.id ?: "", rawMessage.toString())
        writeLog { "onError: $rawMessage, errorInfo: $errorInfo" }
        // The listener hears about the failure before the message list changes.
        streamListener.onFailure(service, StreamReceiveError { errorInfo }, errorInfo.message)
        removeTemporaryMessage()
        val lastMessage = messages.lastOrNull()
        // If the error arrives before any reply exists, meaning the last item is still a sending
        // or ready user message or the current request echo, with a non-empty error, a standalone
        // assistant error bubble with empty ids is appended. Otherwise the error is attached to the
        // current reply at the given zone and section.
        if (lastMessage != null && (lastMessage.isSendingMessage() || lastMessage.isReadyToSendMessage() || lastMessage == currentReqStreamMessage) && errorInfo.message.isNotEmpty()) {
            // Stops the user message from showing as sending, since no reply will come.
            lastMessage.messageStatus = MessageStatus.Ready
            //显示error
            val errorMessage = MessageItem(
                groupId = "",
                messageType = "text",
                id = "",
                role = "assistant"
            )
            errorMessage.messageStatus = MessageStatus.Ready
            // -1, -1 attaches the error to the new bubble's contents without a specific zone or
            // section.
            error(errorMessage.contents, -1, -1, errorInfo)
            messages = messages + errorMessage
        } else {
            // If there is no current reply, nothing is marked, but the list is still refreshed and
            // the stream finished.
            currentRespStreamMessage?.apply {
                this.messageStatus = MessageStatus.Ready
                this.needContinue = false
                val idxZ = rawMessage.optInt("idx_z", -1)
                val idxS = rawMessage.optInt("idx_s", -1)
                error(this.contents, idxZ, idxS, errorInfo)
            }
        }
        onMessageUpdated()
        // Errors always end the stream and move status to Idle.
        finishStream()
    }

    fun onFileCut(rawMessage: KimiJsonObject) {
        // Stored on the request without a refresh; the next onMessageUpdated shows it.
        currentReqStreamMessage?.preservedFileRatio = rawMessage.optFloat("preserved_file_ratio")
        currentReqStreamMessage?.preservedFileMessage = rawMessage.optString("message")
    }

    fun onAllDone() {
        writeLog { "onAllDone" }
        // An all-done signal skips done tracking and marks the reply AllDone instead of Ready.
        onStreamDone(false)
    }

    /**
     * Ends a normal or all-done stream. needContinue is cleared so that needContinueStreamItem no
     * longer returns this reply.
     */
    fun onStreamDone(normalDone: Boolean = true) {
        if (normalDone) {
            ChatStreamTracker.streamOnStreamDone(chatSession.id, currentRespStreamMessage?.id ?: "")
            currentRespStreamMessage?.let {
                //埋点：当前回复是否展示了图片
                if (it.hasPhoto()) {
                    ChatTracker.onPhotoShow(it)
                }
            }
        }
        // Encodes an empty MessageItem when there is no current reply, so the log line is always
        // produced.
        writeLog { "onStreamDone, lastMessage : ${KimiJson.encode(currentRespStreamMessage ?: MessageItem())}" }
        removeTemporaryMessage()
        currentRespStreamMessage?.needContinue = false
        currentRespStreamMessage?.messageStatus = if (normalDone) MessageStatus.Ready else MessageStatus.AllDone
        onMessageUpdated()
        finishStream()
    }

    fun onConnectionError(errorMsg: String) {
        writeLog { "onWebSocketError, errorMsg: $errorMsg" }
        ChatStreamTracker.streamOnWsError(chatSession.id, errorMsg)

        //从最新的消息开始标记为发送失败
        messages.asReversed().forEach {
            if (it.isSendingMessage() || it.isReadyToSendMessage() || it.isSendTimeoutErrorMessage()) {
                it.messageStatus = MessageStatus.SendFailed
                ChatStreamTracker.sendMessageError(chatSession.id, "websocket errorMsg : $errorMsg")
            } else if (it.isStreamingOrCancelingMessage()) {
                it.messageStatus = MessageStatus.StreamFailed
                // Streaming replies cut off by the connection keep needContinue, so
                // needContinueStreamItem can find them to resume.
                it.needContinue = true
            }
        }
        removeTemporaryMessage()
        onMessageUpdated()
        finishStream()
    }

    private fun finishStream() {
        onStatusChange(StreamStatus.Idle)
    }

    fun onStatusChange(status: StreamStatus) {
        // A repeated status is ignored, so the listener and streamStatusBlock see each change only
        // once.
        if (this.status == status) return
        ChatStreamTracker.streamStatusChange(chatSession.id, status.name)
        writeLog { "onStatusChange: $status" }
        this.status = status
        streamListener.onStreamStatusChange(service, chatSession, status)
        streamStatusBlock.invoke(status)
    }

    fun needContinueStreamItem(): MessageItem? {
        // Newest message still flagged as resumable, or null.
        return messages.lastOrNull { it.needContinue }
    }

    @MainThread
    suspend fun updateMessages(messages: List<MessageItem>, from: String, promptStatus: RecommendPromptStatus) {
        writeLog { "updateMessages: from : $from, ${messages.size}" }
        // If the incoming list holds a copy of the live reply, that copy is updated from the live
        // object and becomes the current reply. This happens while streaming, or when the copy is
        // incomplete (needContinue or empty), so later events write into the new list's object.
        currentRespStreamMessage?.let {
            messages.lastOrNull { message -> message.id == it.id }?.let { message ->
                val needUpdate = message.needContinue || message.isEmpty()
                if (status == StreamStatus.Streaming || needUpdate) {
                    message.updateBy(it)
                    currentRespStreamMessage = message
                }
                // A local cancel is carried onto the replacement copy even when no merge happened.
                if (it.canceled) {
                    message.canceled = true
                }
            }
        }
        // Carries aiPptValid from the old copy of the last message to the new one; otherwise it
        // would be lost on replacement.
        messages.lastOrNull()?.let { lastMessage ->
            if (this.messages.lastOrNull { it.id == lastMessage.id }?.extraEnvData?.aiPptValid == true) {
                lastMessage.extraEnvData.aiPptValid = true
            }
        }
        // Stores a copy, so later changes the caller makes to its list do not reach this stream.
        this.messages = messages.toList()
        ChatStreamTracker.streamMessageAdd(
            chatSession.id,
            "",
            "${from}_add_all"
        )
        bindKimiPlusInfo()
        bindSlidesInfo()
        onMessageUpdated()
        // An invalid prompt status falls back to the cache entry for this session and last
        // message.
        if (!promptStatus.valid()) {
            //缓存查询
            onRecommendPromptStatusChange(
                KVCacheManager.recommendPromptStatusFromCache(chatSession.id, this.messages.lastOrNull())
            )
        } else {
            onRecommendPromptStatusChange(promptStatus)
        }
    }

    @MainThread
    fun updateMessage(message: MessageItem) {
        writeLog { "updateMessage: $message" }
        // Only the first message with the same id is merged; an unknown id causes no refresh.
        messages.firstOrNull {
            it.id == message.id
        }?.apply {
            updateBy(message)
            onMessageUpdated()
        }
    }

    fun bindKimiPlusInfo() {
        // Notifies only if at least one message received valid info.
        var updated = false
        messages.forEach {
            if (it.kimiPlusId.isNotEmpty()) {
                val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(it.kimiPlusId)
                if (kimiPlusInfo.isValid()) {
                    it.kimiPlusInfo = kimiPlusInfo
                    updated = true
                }
            }
        }
        if (updated) {
            onMessageUpdated()
        }
    }

    /**
     * Marks a slides message valid when any zone contains PPT markdown. It does not notify;
     * updateMessages refreshes afterwards.
     */
    private fun bindSlidesInfo() {
        messages.forEach {
            if (it.kimiPlusId.isEmpty()) return@forEach
            val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(it.kimiPlusId)
            if (!kimiPlusInfo.isSlides()) return@forEach
            val extrasInfoData = it.extraEnvData
            extrasInfoData.isSlidesValid = it.contents.zones.any { zone ->
                ChatStreamUtil.extractPPTMarkdown(zone.content()).isNotEmpty()
            }
            writeLog { " checkAiPptGenerate: isSlidesValid = ${it.extraEnvData.isSlidesValid}" }
        }
    }

    /**
     * 停止stream流，message status置为Cancelling
     */
    fun onCancelMessage(message: MessageItem) {
        // Finished (Ready) messages are left unchanged; the status only signals a pending cancel
        // until messageCancelResult arrives.
        val currentMessage = messages.lastOrNull { it.id == message.id } ?: return
        if (currentMessage.messageStatus == MessageStatus.Ready) return
        currentMessage.messageStatus = MessageStatus.Cancelling
        onMessageUpdated()
    }

    suspend fun onK1Data(rawMessage: KimiJsonObject) {
        //k1_data只能出现在响应消息中
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onK1Data(rawMessage)
        onMessageUpdated()
    }

    suspend fun onArtifactData(rawMessage: KimiJsonObject) {
        writeLog { "onArtifactData: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onArtifactData(rawMessage)
        onMessageUpdated()
    }

    suspend fun onStreamSet(rawMessage: KimiJsonObject) {
        writeLog { "onSectionSet: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onStreamSet(rawMessage)
        // Research re-answer views also send a reflection tracking event.
        if (rawMessage.optString("view") == "research_reanswer") {
            ChatTracker.replyResearcherReflection(chatSession.id, currentMessage)
        }
        onMessageUpdated()
    }

    suspend fun onSectionMerge(rawMessage: KimiJsonObject) {
        writeLog { "onSectionMerge: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onSectionMerge(rawMessage)
        onMessageUpdated()
    }

    suspend fun onSectionAppend(rawMessage: KimiJsonObject) {
        writeLog { "onSectionAppend: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onSectionAppend(rawMessage)
        onMessageUpdated()
    }

    fun onRemove(rawMessage: KimiJsonObject) {
        writeLog { "onRemove: $rawMessage" }
        (currentRespStreamMessage?.run {
            val idxZ = rawMessage.optInt("idx_z", -1)
            val idxS = rawMessage.optInt("idx_s", -1)
            remove(this.contents, idxZ, idxS)
            onMessageUpdated()
        })
    }

    suspend fun onElemeMenuCard(rawMessage: KimiJsonObject) {
        writeLog { "onElemeMenu: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onElemeMenuCard(rawMessage)
        onMessageUpdated()
    }

    suspend fun onElemeOrderCard(rawMessage: KimiJsonObject) {
        writeLog { "onElemeOrderCard: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onElemeOrderCard(rawMessage)
        onMessageUpdated()
    }

    fun onLoading(rawMessage: KimiJsonObject) {
        writeLog { "onLoading: $rawMessage" }
        currentRespStreamMessage?.let {
            // A missing loading flag defaults to false, which hides the indicator.
            val loading = rawMessage.optBoolean("loading", false)
            val type = rawMessage.optString("type", "")
            it.loading.loading = loading
            it.loading.type = type
            onMessageUpdated()
        }
    }

    suspend fun onTool(rawMessage: KimiJsonObject) {
        writeLog { "onTool: $rawMessage" }
        //tool只能出现在响应消息中
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onTool(rawMessage)
        onMessageUpdated()
    }

    suspend fun onSearchCitation(rawMessage: KimiJsonObject) {
        writeLog { "onSearchCitation: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.onSearchCitation(rawMessage)
        onMessageUpdated()
    }

    suspend fun onMultiStageData(rawMessage: KimiJsonObject) {
        writeLog { "onMultiStageData: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onMultiStage(rawMessage)
        onMessageUpdated()
    }

    suspend fun onStageData(rawMessage: KimiJsonObject) {
        writeLog { "onStageData: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onStage(rawMessage)
        onMessageUpdated()
    }

    /**
     * 按 path 处理分段数据：image_search、element_labels、can_continue
     */
    fun onSegmentData(rawMessage: KimiJsonObject) {
        // The first path element chooses the target. A path like ["x", "can_continue"] reaches the
        // third branch only because its first element is neither "image_search" nor
        // "element_labels".
        val path = rawMessage.optJsonArray("path")
        if (path.isEmpty()) return
        if (path.optString(0) == "image_search") {
            val imageSearch: ImageSearch? =
                KimiJson.decode(rawMessage.optJsonObject("values").toString())
            // If decoding fails, the previous imageSearch stays.
            imageSearch?.let {
                currentRespStreamMessage?.imageSearch = it
            }
        } else if (path.optString(0) == "element_labels") {
            val elementLabels: List<String> =
                KimiJson.decode<List<String>>(rawMessage.optJsonArray("values").toString())
                    ?: emptyList()
            // Labels go on both request and reply. A failed decode sets an empty list on both.
            currentReqStreamMessage?.elementLabels = elementLabels
            currentRespStreamMessage?.elementLabels = elementLabels
            currentRespStreamMessage?.let { message ->
                if (message.elementLabels.contains(ElementLabels.K2Fallback429.label)) {
                    streamListener.onModelFallbackBy429(service, chatSession, message)
                }
            }
        } else if (path.size() == 2 && path.optString(1) == "can_continue") {
            val canContinue = rawMessage.optBoolean("values", false)
            // For example, values true sets info.canContinue to true on the reply; a missing value
            // gives false.
            currentRespStreamMessage?.info?.canContinue = canContinue
        }
        // Refreshes even when no branch matched.
        onMessageUpdated()
    }

    fun messageCancelResult(message: MessageItem, canceled: Boolean) {
        writeLog { "messageCancelResult : canceled : $message" }
        val currentMessage = messages.lastOrNull { it.id == message.id } ?: return
        // A message that already finished as Ready ignores late cancel results.
        if (currentMessage.messageStatus == MessageStatus.Ready) return
        currentMessage.canceled = canceled
        if (!canceled) {
            //取消失败
            currentMessage.messageStatus = MessageStatus.CancelFailed
        } else {
            currentMessage.messageStatus = MessageStatus.Cancelled
        }
        onMessageUpdated()
    }

    fun deleteMessage(deleteMessages: List<MessageItem>) {
        val newMessages = messages.toMutableList()
        deleteMessages.forEach {
            // Each item is unwrapped, then its first equal entry is removed; items not found are
            // ignored.
            newMessages.remove(it.unWrap())
        }
        messages = newMessages
        onMessageUpdated()
    }

    suspend fun onZoneSet(rawMessage: KimiJsonObject) {
        writeLog { "onZoneSet: $rawMessage" }
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onZoneSet(rawMessage)
        onMessageUpdated()
    }

    fun refreshMessage() {
        onMessageUpdated()
    }

    /**
     * 移除临时消息占位
     */
    private fun removeTemporaryMessage(): Boolean {
        // Returns whether a placeholder was removed; every placeholder is filtered out in one
        // pass.
        if (messages.any { it.isWaitingForStreamingMessage() }) {
            messages = messages.filter { !it.isWaitingForStreamingMessage() }
            ChatStreamTracker.streamMessageRemove(
                chatSession.id,
                "",
                "remove_temporary_message"
            )
            return true
        }
        return false
    }

    private fun addTemporaryMessage() {
        // Removing first keeps at most one placeholder, always last. On other platforms the old
        // one is still removed.
        removeTemporaryMessage()
        if (!isAndroid()) return
        val temporaryMessage = MessageItem.waitingForStreamingMessage()
        messages = messages + temporaryMessage
        ChatStreamTracker.streamMessageAdd(
            chatSession.id,
            temporaryMessage.id,
            "add_temporary_message"
        )
    }

    private fun onMessageUpdated() {
        var skipUpdate = false
        val lastMessage = messages.lastOrNull()
        // Skips deep-research continue updates that add no sections within 500 ms of the last
        // delivered update. For example, delivered at t=1000: an update at 1300 or 1450 with the
        // same section count is skipped, and one at 1550 is delivered.
        if (
            isAndroid()
            && lastMessage != null
            && lastMessage.isStreamingOrCancelingMessage()
            && isContinueStream
            && lastMessage.isDeepResearch()
            && lastSectionSize == lastMessage.sectionSize()
            && (currentTimeMillis() - lastUpdateMessageTime) < 500
        ) {
            skipUpdate = true
        }
        // Updated even on skipped calls, so the next comparison is against the latest section
        // count.
        lastSectionSize = lastMessage?.sectionSize() ?: 0
        if (skipUpdate) return

        lastUpdateMessageTime = currentTimeMillis()
        // The listener receives a copy of the list and an empty MessageItem when the list is
        // empty.
        streamListener.onMessageUpdate(service, chatSession, lastMessage ?: MessageItem(), messages.toList())
        // Saves when shouldThrottle returns false, or when the last message exists and is not
        // streaming. An empty list saves only when the throttle allows it.
        if (!updateChatSessionHistoryThrottle.shouldThrottle() || lastMessage?.isStreamingOrCancelingMessage() == false) { //未节流或非streaming状态时更新
            getAppService().updateChatSessionHistory(chatSession.id, ChatSessionHistory(messages))
        }

        // update gemini view preview stream
        if (lastMessage != null && lastMessage.isDeepResearch()) {
            if (!updatePreviewThrottle.shouldThrottle() || !lastMessage.isStreamingOrCancelingMessage()) { //未节流或非streaming状态时更新
                // The preview refresh runs on the service's stream scope, off the current call.
                service.streamScope.launch {
                    GeminiCompressViewController.updatePreviewState(lastMessage)
                }
            }
        }
    }

    /**
     * Assigns status directly, so the listener and streamStatusBlock are not notified. replyMap
     * and the prompt status are left as they are.
     */
    internal fun reset() {
        messages = emptyList()
        currentReqStreamMessage = null
        currentRespStreamMessage = null
        overTokenSizePercent = 0f
        status = StreamStatus.Idle
    }

    private fun ensureMessageIsLast(currentMessage: MessageItem) {
        // For example, with [u1, a1, u2] and current u1, the result is [a1, u2, u1]. Every message
        // sharing the id is dropped, not only this instance.
        if (messages.isNotEmpty() && messages.lastOrNull() == currentMessage) return
        val ms = messages.toMutableList()
        ms.removeAll { it.id == currentMessage.id }
        ms.add(currentMessage)
        messages = ms
    }

    private fun writeLog(block: () -> String) {
        // The message block is handed to Log.i unevaluated and prefixed with the session id.
        Log.i("ChatStream") {
            "${chatSession.id} - ${block()}"
        }
    }

    override fun onRecommendPromptStatus(promptStatus: RecommendPromptStatus) {
        onRecommendPromptStatusChange(promptStatus)
    }

    fun clearRecommendPrompt() {
        onRecommendPromptStatusChange(RecommendPromptStatus.empty)
    }

    private fun onRecommendPromptStatusChange(promptStatus: RecommendPromptStatus) {
        // Suggestions loaded from history that are non-empty are kept against later statuses of
        // the same group.
        if (promptStatus.sameGroupAs(recommendPromptStatus)
            && recommendPromptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatHistory
            && recommendPromptStatus.recommendPrompts.isNotEmpty()) return
        recommendPromptStatus = promptStatus
        streamListener.onRecommendPromptUpdate(service, chatSession, promptStatus)
        // An empty status also clears the cached prompts for this session.
        if (promptStatus == RecommendPromptStatus.empty) {
            KVCacheManager.clearRecommendPromptCache(chatSession.id)
        } else {
            // Only finished statuses from history or the stream are cached, so partial results are
            // never saved.
            if ((promptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatHistory || promptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatStream)
                && promptStatus.finished) {
                KVCacheManager.updateRecommendPromptResp(GetRecommendPrompt.Resp(chatSession.id, promptStatus.groupId,promptStatus.questions,promptStatus.actions))
            }
        }
    }

    fun onRequestLbs() {
        // Location requests are forwarded only while a reply exists.
        currentRespStreamMessage?.let {
            streamListener.onRequestLbs(service, chatSession, it)
        }
    }

    fun onMemoryData(rawMessage: KimiJsonObject) {
        // Memory data applies only to a started reply and is then shown.
        val currentMessage = currentRespStreamMessage ?: return
        currentMessage.contents.onMemoryData(rawMessage)
        onMessageUpdated()
    }

    enum class TokenStatus {
        Normal,
        OverSize,
        NeedNewChat,
    }
}
