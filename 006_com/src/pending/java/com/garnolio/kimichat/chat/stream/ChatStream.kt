/*
 * Keeps the message list of one chat session in step with a streaming reply service and the app's
 * chat screen. Each stream event handler updates either the echoed user message
 * (currentReqStreamMessage) or the assistant reply being built (currentRespStreamMessage). It then
 * calls onMessageUpdated, which hands the listener a copy of the list and writes the history to
 * ChatCacheManager. Reply events are ignored until onRespMessage has set the current reply, so the
 * service must send req, then resp, then content events. Status moves to Streaming on
 * req/resp/cmpl and back to Idle through finishStream on done, error or socket loss, and server
 * history replaces the list through updateMessages while the live reply's content is kept.
 */
package com.garnolio.kimichat.chat.stream

import androidx.annotation.MainThread
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.chat.ChatStreamTracker
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.database.ChatCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.ErrorInfo
import com.garnolio.kimichat.chat.model.GetRecommendPrompt
import com.garnolio.kimichat.chat.model.ImageSearch
import com.garnolio.kimichat.chat.model.MessageAvatar
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageStatus
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.addSearchPlus
import com.garnolio.kimichat.chat.model.appendText
import com.garnolio.kimichat.chat.model.error
import com.garnolio.kimichat.chat.model.remove
import com.garnolio.kimichat.chat.model.setSection
import com.garnolio.kimichat.chat.stream.model.ContentEvent
import com.garnolio.kimichat.chat.stream.recommend_prompt.RecommendPromptStatusListener
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker

/**
 * Implements RecommendPromptStatusListener so prompt status pushed from outside goes through the
 * same dedup and caching path as status set locally; streamStatusBlock is invoked after the
 * listener on every real status change.
 */
class ChatStream(
    private val service: KimiChatStreamService,
    internal var chatSession: ChatSession = ChatSession(),
    private val streamListener: StreamListener?,
    val streamStatusBlock: (Status) -> Unit,
) : RecommendPromptStatusListener {
    enum class TokenStatus {
        Normal,
        OverSize,
        NeedNewChat
    }
    
    var tokenStatus = TokenStatus.Normal
    var overTokenSizePercent = 0f
    var newChatOverSize = 0f
    
    //编辑回复的流 只有相同id才更新用户的编辑信息
    var editStreamId = ""
    
    // 当前会话所有消息
    val messages: MutableList<MessageItem> = arrayListOf()
    
    // 当前会话 推荐问题状态, 来自于默认缓存数据或者远端拉取/流式返回
    var recommendPromptStatus = RecommendPromptStatus.empty
    
    /**
     * Set by onReqMessage to the server-echoed user message; it supplies the avatar and Kimi+ info
     * for the reply that follows and is cleared only by reset.
     */
    private var currentReqStreamMessage: MessageItem? = null
    /**
     * The assistant reply being streamed, set by onRespMessage; almost every content handler
     * returns early while it is null.
     */
    private var currentRespStreamMessage: MessageItem? = null
    
    /**
     * Changed through onStatusChange, which notifies observers, except in reset, which writes Idle
     * directly without any callback.
     */
    var status: Status = Status.Idle
    
    //标记是否需要自动tts
    var autoTtsEnable: Boolean = false
    
    /**
     * Cleared in onReqMessage once the echo whose stream_id equals editStreamId arrives.
     */
    var isSendingEditMessage = false
    
    enum class Status {
        Idle, //闲置
        Sending, //发送中
        Streaming, //回复中
    }
    
    val isIdle: Boolean
        get() = status == Status.Idle
    
    /**
     * False when no reply is being streamed.
     */
    val isCanceling: Boolean
        get() = currentRespStreamMessage?.isCanceling ?: false
    
    val isStreaming: Boolean
        get() = status == Status.Streaming
    
    // 发送中消息
    fun currentSendingMessage(): MessageItem? {
        // Scans from the end, so with several pending sends the newest one is returned; null when
        // none is sending, ready to send or failed to send.
        return messages.lastOrNull { it.isSendingMessage || it.isReadyToSendMessage || it.isSendErrorMessage }
    }
    
    // 回复中消息
    fun currentRespMessage(): MessageItem? {
        return currentRespStreamMessage
    }
    
    /**
     * Marks the message ReadyToSend at once and appends it, then schedules two delayed checks on
     * the main thread: after 500 ms it becomes Sending, and 15 s after that (15.5 s in total) it
     * becomes SendTimeoutFailed. Each check does nothing if the message has meanwhile become Ready
     * or a send error, so an echo that arrives in time stops both.
     */
    fun onMessageSend(message: MessageItem, greeting: MessageItem = MessageItem()) {
        writeLog("onUserMessageSent")
        
        KimiThreads.main(500) {
            if (message.isReadyMessage || message.isSendErrorMessage) {
                return@main
            }
            message.messageStatus = MessageStatus.Sending
            onMessageUpdated()
    
            //消息发送超时15s，消息状态修改为发送失败
            KimiThreads.main(15000) {
                if (message.isReadyMessage || message.isSendErrorMessage) {
                    return@main
                }
                onMessageSendError(message, isTimeout = true, "15s timeout", silent = false)
            }
        }
        
        // 先移除临时占位消息，避免被当做最新消息展示
        removeTemporaryMessage()
        
        writeLog("onUserSendMessage: $message")
        
        // 本地消息状态修改为准备发送
        message.messageStatus = MessageStatus.ReadyToSend
        message.extraEnvData.byUserSend = true
        // Resending a message already in the list only resets its status, so no duplicate is
        // added; the greeting is inserted just before it and only when it carries a greetingId.
        if (!messages.contains(message)) {
            if (greeting.greetingId.isNotEmpty()) {
                messages.add(greeting)
            }
            messages.add(message)
            
            ChatStreamTracker.streamMessageAdd(
                sessionId = chatSession.id,
                messageId = message.id,
                from = "user_send"
            )
        }
        
        // 删除recommend-prompt message
        clearRecommendPrompt()
        
        onMessageUpdated()
    }
    
    /**
     * Timeout ends in SendTimeoutFailed and any other failure in SendFailed; the listener hears
     * about it only when silent is false (the default is true), but tracking, the move to Idle and
     * the list update happen either way.
     */
    fun onMessageSendError(
        message: MessageItem,
        isTimeout: Boolean = false,
        errorMsg: String,
        silent: Boolean = true
    ) {
        writeLog("onMessageSendError")
        val errorType: KimiStreamError
        if (isTimeout) {
            errorType = StreamSendTimeout
            if (!silent) {
                streamListener?.onFailure(
                    streamService = service,
                    errorType = errorType,
                    errorMsg = ""
                )
            }
            message.messageStatus = MessageStatus.SendTimeoutFailed
        } else {
            errorType = StreamSendFailed
            if (!silent) {
                streamListener?.onFailure(
                    streamService = service,
                    errorType = errorType,
                    errorMsg = ""
                )
            }
            message.messageStatus = MessageStatus.SendFailed
        }
        ChatStreamTracker.sendMessageError(
            sessionId = chatSession.id,
            errorMsg = errorMsg
        )
        // 对外回调Idle
        onStatusChange(Status.Idle)
        onMessageUpdated()
    }
    
    /**
     * Handles the server echo of a user message. It looks for the last user message whose
     * non-empty streamId or non-empty id equals the incoming one; empty ids never match. A match
     * is moved to the end and refreshed from the echo. With no match, the echo is added as a new
     * user message unless an item with the same id already exists.
     */
    fun onReqMessage(p0: KimiJsonObject) {
        // 自动回复开始，直接切换到streaming状态
        onStatusChange(Status.Streaming)
        writeLog("onReqMessage: $p0")
        
        val id = p0.optString("id", "")
        ChatStreamTracker.streamOnReq(chatSession.id, id)
        val streamId = p0.optString("stream_id", "")
        val stream = MessageItem(
            content = p0.optString("content", ""),
            contentType = "text",
            groupId = p0.optString("group_id", ""),
            id = id,
            role = "user"
        )
        stream.streamId = streamId
        stream.messageStatus = MessageStatus.Ready
        // A missing or undecodable avatar falls back to a default MessageAvatar instead of failing
        // the event.
        stream.avatar = KimiJson.tryThrowDecode<MessageAvatar>(p0.optJsonObject("avatar").toString())
            ?: MessageAvatar()
        
        val needUpdate = messages.findLast {
            val streamIdSame = it.streamId.isNotEmpty() && it.streamId == streamId
            val idSame = it.id.isNotEmpty() && it.id == id
            Log.i("Edit", "needUpdate(streamIdSame=$streamIdSame, idSame=$idSame[${it.id}, $id], isUser=${it.isUser})")
            it.isUser && (streamIdSame || idSame)
        }
        // The edit is finished once its own echo arrives, whether or not a local copy is found
        // below.
        if (editStreamId == streamId && isSendingEditMessage) {
            isSendingEditMessage = false
        }
        // Example: a locally sent message still in ReadyToSend is tracked as sent; an already
        // Ready message echoed again is not tracked a second time, unless the echo belongs to the
        // pending edit stream.
        val needTrackSendMessage = (needUpdate != null && !needUpdate.isReadyMessage) || editStreamId == streamId
        Log.i("Edit", "needTrackSendMessage=$needTrackSendMessage[message_status:${needUpdate?.messageStatus}")
        if (needUpdate != null) {
            ensureMessageIsLast(needUpdate)
            needUpdate.updateBy(stream)
            currentReqStreamMessage = needUpdate
            //更新
            RewardManager.currentReqStreamMessage = needUpdate
            RewardManager.currentReqMsgId.value = needUpdate.id
            // 埋点
            if (needTrackSendMessage) {
                // The "edit" label is chosen only when the echo's stream_id equals editStreamId;
                // otherwise an empty label is sent.
                ChatTracker.sendMessage(needUpdate, if (editStreamId == streamId) "edit" else "")
                //用户选择多了任务进行任务提交的埋点
                if (needUpdate.extraEnvData.chatTaskStateSnapshot.selectedTask.isValid()) {
                    ChatTracker.taskSubmit(needUpdate.extraEnvData.chatTaskStateSnapshot, needUpdate)
                }
                //任务面板出题回答问题的埋点
                if (needUpdate.refs.any { it.isQuestionTakingImage("task_bar") }) {
                    ChatTracker.taskProblemMessageSubmit(message = stream)
                }
                // Clearing the edit marker here means later echoes with the same stream_id are no
                // longer counted as edits.
                editStreamId = ""
                ChatTracker.setEditEnterMethod("")
            }
        } else {
            if (messages.none { it.id == stream.id }) {
                messages.add(stream)
                currentReqStreamMessage = stream
                //更新
                RewardManager.currentReqStreamMessage = stream
                RewardManager.currentReqMsgId.value = stream.id
                ChatStreamTracker.streamMessageAdd(
                    sessionId = chatSession.id,
                    messageId = stream.id,
                    from = "req_new"
                )
            }
        }
        onMessageUpdated()
    }
    
    /**
     * Starts or resumes an assistant reply. Its status becomes Streaming with needContinue set,
     * and its type is Voice when autoTtsEnable is on. An existing item with the same id is moved
     * to the end and refreshed; otherwise the reply is appended. No list update is pushed here;
     * the next content event or the placeholder removal path carries it.
     */
    fun onRespMessage(p0: KimiJsonObject) {
        // 自动回复开始，直接切换到streaming状态
        onStatusChange(Status.Streaming)
        
        writeLog("onRespMessage: $p0")
        
        val id = p0.optString("id", "")
        
        ChatStreamTracker.streamOnResp(chatSession.id, id)
        
        val kimiPlusIdArray = p0.optJsonArray("kimiplus_ids")
        // 收到的数据包含了 group_id，直接赋值
        val stream = MessageItem(
            contentType = "text",
            groupId = p0.optString("group_id"),
            kimiPlusIds = (0 until kimiPlusIdArray.size).map { kimiPlusIdArray.optString(it) },
            id = id,
            role = "assistant"
        )
        stream.messageStatus = MessageStatus.Streaming
        stream.needContinue = true
        // The message type is fixed when the reply starts, so changing autoTtsEnable mid-reply
        // does not change the current reply's type.
        stream.messageType = if (autoTtsEnable) MessageType.Voice else MessageType.Text
        
        if (currentReqStreamMessage != null) {
            // The reply shows the avatar of the user message it answers.
            stream.avatar = currentReqStreamMessage!!.avatar
        }
        val respMessage = messages.find { it.id == stream.id }
        if (respMessage != null) {
            ensureMessageIsLast(respMessage)
            respMessage.updateBy(stream)
            resetRespMessageRewardState()
            currentRespStreamMessage = respMessage
            // 更新打赏信息
            RewardManager.updateRespMessage(currentRespStreamMessage!!)
        } else {
            messages.add(stream)
            resetRespMessageRewardState()
            currentRespStreamMessage = stream
            // 更新打赏信息
            RewardManager.updateRespMessage(currentRespStreamMessage!!)
            ChatStreamTracker.streamMessageAdd(
                sessionId = chatSession.id,
                messageId = stream.id,
                from = "resp_new"
            )
        }
        
        // Three-step choice: reuse the request's Kimi+ info when its id matches the reply's
        // kimiPlusId and it is valid; otherwise look the id up in KimiPlusDataCenter and accept
        // only a valid result; otherwise fall back to a bare KimiPlusInfo holding just the id.
        val kimiPlusInfo =
            if (currentReqStreamMessage?.kimiPlusInfo?.id == stream.kimiPlusId && currentReqStreamMessage?.kimiPlusInfo?.isValid == true) {
                // 校验数据，只有本条回复数据是this+的回复 或 自动路由多+之一的回复，才指定kimiplusInfo
                currentReqStreamMessage?.kimiPlusInfo
            } else {
                KimiPlusDataCenter.getKimiPlusInfo(stream.kimiPlusId).takeIf { it.isValid }
            } ?: KimiPlusInfo(id = stream.kimiPlusId)
        
        
        currentRespStreamMessage?.kimiPlusInfo = kimiPlusInfo
        // Links the reply back to the request message it answers.
        currentRespStreamMessage?.extraEnvData?.reqMessage = currentReqStreamMessage
        
        removeTemporaryMessage()
    }
    
    /**
     * Clears the flags that onTipProduct and onTriggerChatSmall set on the current reply.
     */
    private fun resetRespMessageRewardState() {
        currentRespStreamMessage?.tipProduct = false
        currentRespStreamMessage?.extraEnvData?.canReGen = false
    }
    
    /**
     * Appends a text fragment to zone idx_z, section idx_s of the current reply. Fragments are
     * dropped when that zone already shows an error or the reply was canceled. The first fragment
     * per reply id fires the model-reply and completion tracking, plus TTS tracking when auto TTS
     * is on.
     */
    suspend fun onCmplMessage(p0: KimiJsonObject) {
        writeLog("onCmplMessage: $p0")
        
        val idxZ = p0.optInt("idx_z", -1) // 这个数据是整数，不可能是null
        val respStreamMessage = currentRespStreamMessage ?: return
        // 如果该zone已经生成了错误信息，则不需要生成txt了
        if (respStreamMessage.hasZoneError(idxZ)) {
            return
        }
        if (respStreamMessage.canceled) {
            // 若已经被取消就不回复了
            return
        }
        
        
        val text = p0.optString("text", "")
        // replyMap only ever gains entries, so each reply id counts as a first reply once for the
        // life of this stream, even if the same reply later resumes.
        if (replyMap[respStreamMessage.id] == null) {
            replyMap[respStreamMessage.id] = text
            ChatTracker.modelReply(
                chat = currentReqStreamMessage ?: MessageItem(),
                message = respStreamMessage,
                if (respStreamMessage.contents.hasSearchList()) "rag" else "common"
            )
            
            ChatStreamTracker.streamOnCmpl(
                sessionId = chatSession.id,
                messageId = respStreamMessage.id
            )
            // 自动tts
            if (autoTtsEnable) {
                TtsAsrTracker.startTts(
                    from = "default_speak_btn",
                    message = respStreamMessage,
                    autoTts = true
                )
            }
        }
        
        // A fragment can arrive after the stream went Idle (for example after continuing a reply),
        // so the status is pushed back to Streaming; onStatusChange ignores it if already
        // Streaming.
        onStatusChange(Status.Streaming)
        val idxS = p0.optInt("idx_s", -1) // 这个数据是整数，不可能是null
        // A missing index arrives as -1 and is passed on unchanged to appendText.
        respStreamMessage.contents.appendText(idxZ, idxS, text)
        // 如果收到cmpl，说明还没回复完成，标记为需要继续
        respStreamMessage.needContinue = true
        
        removeTemporaryMessage()
        // Keeps the reply at the bottom even if other items were appended after it.
        ensureMessageIsLast(respStreamMessage)
        onMessageUpdated()
    }
    
    /**
     * Adds a search-plus section at the given zone and section of the current reply; ignored when
     * no reply is active.
     */
    suspend fun onSearchPlus(p0: KimiJsonObject) {
        writeLog("onSearchPlus: $p0")
        
        val respStreamMessage = currentRespStreamMessage ?: return
        val idxZ = p0.optInt("idx_z", -1) // 这个数据是整数，不可能是null
        val idxS = p0.optInt("idx_s", -1) // 这个数据是整数，不可能是null
        respStreamMessage.contents.addSearchPlus(idxZ, idxS, p0)
        onMessageUpdated()
    }
    
    /**
     * Applies only when there is a request message, the payload decodes as ContentEvent and it
     * carries at least one URL ref. The request's user content and URL refs are then replaced as a
     * whole, not merged.
     */
    fun onContent(p0: KimiJsonObject) {
        writeLog("onContent: $p0")
        
        // 端外搜索链接
        val message = currentReqStreamMessage ?: return
        val content = KimiJson.tryThrowDecode<ContentEvent>(p0.toString()) ?: return
        if (content.msg.urlRefs.isEmpty()) return
        // 端外搜索链接内容完成
        message.userContent = content.msg.content
        // 端外搜索链接
        message.urlRefs.apply {
            clear()
            addAll(content.msg.urlRefs)
        }
        onMessageUpdated()
    }
    
    /**
     * Marks the current reply to show the tip prompt and allows regeneration; onRespMessage clears
     * both flags when a reply starts.
     */
    fun onTipProduct(p0: KimiJsonObject) {
        writeLog("onTipProduct: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.tipProduct = true
        //更新重新生成状态
        respStreamMessage.extraEnvData.canReGen = true
        RewardTracker.chatDonationShow(RewardTracker.EnterType.Tired)
        onMessageUpdated()
    }
    
    /**
     * Sets the reply's battery to 1 and allows regeneration.
     */
    fun onTriggerChatSmall(p0: KimiJsonObject) {
        writeLog("onTriggerChatSmall: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.battery = 1
        //展示减号气泡
        RewardTracker.chatDonationShow(RewardTracker.EnterType.Weak)
        //更新重新生成状态
        respStreamMessage.extraEnvData.canReGen = true
        // 只提示一次
        if (RewardManager.showBubbleMsgId.value.isEmpty()) {
            // Written only while empty, so the bubble stays pinned to the first reply that
            // triggered it until someone else clears it.
            RewardManager.showBubbleMsgId.value = respStreamMessage.id
        }
        onMessageUpdated()
    }
    
    /**
     * Reports the error to tracking and the listener first, then places it in the list, then
     * pushes the update and goes Idle. If there is no current reply and the last message is not
     * pending, nothing is attached but the stream still finishes.
     */
    suspend fun onError(p0: KimiJsonObject, p1: ErrorInfo) {
        ChatStreamTracker.streamOnError(
            sessionId = chatSession.id,
            messageId = currentRespStreamMessage?.id ?: "",
            errorMsg = p0.toString()
        )
        writeLog("onError: $p0, errorInfo: $p1")
        // 对外回调error
        streamListener?.onFailure(
            streamService = service,
            errorType = StreamReceiveError { p1 },
            errorMsg = p1.message
        )
        removeTemporaryMessage()
        val lastMessage = messages.lastOrNull()
        // If no reply exists yet (the user message is unechoed or is the current request echo),
        // the error cannot attach to a reply. A standalone
        // assistant item with empty id and group carries the error at index (-1, -1), and the user
        // message is marked Ready. An empty error message skips this branch.
        if ((lastMessage?.isSendingMessage == true || lastMessage?.isReadyToSendMessage == true || (lastMessage != null && lastMessage == currentReqStreamMessage)) && p1.message.isNotEmpty()) {
            lastMessage.messageStatus = MessageStatus.Ready
            // idx_z idx_s
            val information = MessageItem(
                contentType = "text",
                groupId = "",
                id = "",
                role = "assistant"
            )
            information.messageStatus = MessageStatus.Ready
            information.contents.error(-1, -1, p1)
            messages += information
        } else {
            // 将最后一条消息修改为请求状态为请求完成状态
            currentRespStreamMessage?.let { lastMessage ->
                lastMessage.messageStatus = MessageStatus.Ready
                lastMessage.needContinue = false
                // Here the error is attached to the zone and section named in the payload, and
                // needContinue is cleared so needContinueStreamItem no longer offers this reply.
                val idxZ = p0.optInt("idx_z", -1) // 这个数据是整数，不可能是null
                val idxS = p0.optInt("idx_s", -1) // 这个数据是整数，不可能是null
                lastMessage.contents.error(idxZ, idxS, p1)
            }
        }
        
        onMessageUpdated()
        finishStream()
    }
    
    /**
     * Stores how much of the attached file was kept and the server's explanation on the request
     * message; no update is pushed here.
     */
    fun onFileCut(p0: KimiJsonObject) {
        currentReqStreamMessage?.preservedFileRatio = p0.optFloat("preserved_file_ratio")
        currentReqStreamMessage?.preservedFileMessage = p0.optString("message")
    }
    
    /**
     * Finishes only when a reply exists and has no image still generating. With no reply, or with
     * an image in progress, nothing happens and the stream stays in its current state until
     * onStreamDone is called elsewhere. Passing false skips the done tracking.
     */
    fun onAllDone() {
        writeLog("onAllDone")
        if (currentRespStreamMessage?.hasGeneratingImage() == false) {
            onStreamDone(false)
            return
        }
    }
    
    // 收到all-done时进行一次onStreamDone
    fun onStreamDone(track: Boolean = true) {
        if (track) {
            ChatStreamTracker.streamOnStreamDone(
                sessionId = chatSession.id,
                messageId = currentRespStreamMessage?.id ?: ""
            )
            currentRespStreamMessage?.let { current ->
                if (current.hasPhoto()) {
                    ChatTracker.onPhotoShow(current)
                }
            }
        }
        
        // With no current reply an empty MessageItem is used only so the log line has something to
        // print.
        val lastMessage = currentRespStreamMessage ?: MessageItem()
        writeLog("onStreamDone, lastMessage : ${lastMessage.encodeString()}")
        removeTemporaryMessage()
        currentRespStreamMessage?.needContinue = false
        currentRespStreamMessage?.messageStatus = MessageStatus.Ready
        // 触发打赏主动回复的匹配
        currentRespStreamMessage?.contents?.zones?.forEach { paragraph ->
            paragraph.content().let { text ->
                if (text.contains("kimi://action?name=cheer-up-kimi") || text.contains(
                        "kimi://action?name=cheer-on-kimi"
                    )
                ) {
                    Log.i("kimi", "onStreamDone: find match link:$paragraph")
                    RewardTracker.chatDonationShow(RewardTracker.EnterType.Praise)
                }
            }
        
        }
        onMessageUpdated()
        finishStream()
    }
    
    /**
     * On socket loss every message is checked, not just the last. Sending, ready-to-send and
     * timed-out sends become SendFailed, each tracked separately. Streaming or canceling replies
     * become StreamFailed with needContinue set so they can be resumed. Example: [user Sending,
     * assistant Streaming] ends as [user SendFailed, assistant StreamFailed + continue].
     */
    fun onWebSocketError(errorMsg: String) {
        writeLog("onWebSocketError, errorMsg: $errorMsg")
        ChatStreamTracker.streamOnWsError(
            sessionId = chatSession.id,
            errorMsg = errorMsg
        )
        // 将发送中和回复中的消息修改为失败状态
        messages.reversed().forEach {
            if (it.isSendingMessage || it.isReadyToSendMessage || it.isSendTimeoutErrorMessage) {
                it.messageStatus = MessageStatus.SendFailed
                ChatStreamTracker.sendMessageError(
                    sessionId = chatSession.id,
                    errorMsg = "websocket errorMsg : $errorMsg"
                )
            } else if (it.isStreamingOrCancelingMessage) {
                it.messageStatus = MessageStatus.StreamFailed
                // 断开链接就修改为可继续状态
                it.needContinue = true
            }
        }
        
        // 清除占位消息
        removeTemporaryMessage()
        onMessageUpdated()
        finishStream()
    }
    
    /**
     * Every terminal path (done, error, socket error) ends here so observers always see a final
     * Idle.
     */
    private fun finishStream() {
        // 结束流
        onStatusChange(Status.Idle)
    }
    
    // 流状态变更
    fun onStatusChange(p0: Status) {
        // Repeated calls with the same status are dropped, so handlers can call this on every
        // event without flooding tracking or callbacks.
        if (status == p0) {
            return
        }
        // The tracker's stateFrom argument receives the new status name, not the previous one.
        ChatStreamTracker.streamStatusChange(
            sessionId = chatSession.id,
            stateFrom = p0.name
        )
        writeLog("onStatusChange: $p0")
        status = p0
        // The listener is notified before streamStatusBlock, with the status field already
        // updated.
        streamListener?.onStreamStatusChange(service, chatSession, p0)
        streamStatusBlock.invoke(p0)
    }
    
    // 继续生成
    fun needContinueStreamItem(): MessageItem? {
        // Returns the newest message still marked to continue, for example a reply that was cut
        // off by a socket error; null if none.
        return messages.lastOrNull { it.needContinue }
    }
    
    // 更新message数据，通过接口获取到的消息列表更新
    @MainThread
    suspend fun updateMessages(
        newMessages: List<MessageItem>,
        from: String,
        promptStatus: RecommendPromptStatus
    ) {
        // Replaces the list with server data. First, if the server copy of the current reply is
        // still streaming or is incomplete (needContinue or empty), the local content is copied
        // into it and it becomes the current reply. A local cancel flag is carried over as well.
        // Any local item not in newMessages, such as a pending send, is dropped by the clear
        // below.
        writeLog("updateMessages: from : $from, ${newMessages.size}")
        // 处理当前流
        val originResp = currentRespStreamMessage
        if (originResp != null) {
            newMessages.findLast { it.id == originResp.id }?.let { resp ->
                // 回复中或接口数据未完成时，用当前流的数据覆盖
                if (status == Status.Streaming || (resp.needContinue || resp.isEmpty())) {
                    resp.updateBy(originResp)
                    currentRespStreamMessage = resp
                    RewardManager.updateRespMessage(currentRespStreamMessage!!)
                }
                if (originResp.canceled) {
                    // 若已经被取消就不回复了
                    resp.canceled = true
                }
            }
        }
        
        // 如果之前这个messageItem收到了post_ppt的zone，更新时保留aiPptValid
        newMessages.lastOrNull()?.also {
            messages.lastOrNull { msg -> msg.id == it.id }?.let { msg ->
                if (msg.extraEnvData.aiPptValid) {
                    it.extraEnvData.aiPptValid = true
                }
            }
        }
        
        messages.clear()
        messages.addAll(newMessages)
        ChatStreamTracker.streamMessageAdd(
            sessionId = chatSession.id,
            messageId = "",
            from = "${from}_add_all"
        )
        // bindKimiPlusInfo may push its own update, so callers can see two updates for one
        // replace.
        bindKimiPlusInfo()
        onMessageUpdated()
        
        // Recommend Prompt消息更新 || Recommend Prompt过期更新 || 无Recommend Prompt信息设置
        if (KimiDataCenter.chatRecommendPromptEnable()) {
            if (promptStatus.valid()) {
                // 从历史记录拿到的数据更新
                onRecommendPromptStatusChange(promptStatus)
            } else {
                // 未拿到远端数据，用本地缓存取读取
                val cachePromptStatus =
                    ChatCacheManager.recommendPromptStatusFromCache(
                        chatSession.id,
                        messages.lastOrNull()
                    )
                onRecommendPromptStatusChange(cachePromptStatus)
            }
        }
    }
    
    // 更新某条消息
    @MainThread
    fun updateMessage(p0: MessageItem) {
        // Updates the first message with the same id in place; unknown ids are ignored.
        writeLog("updateMessage: $p0")
        // 更新某条message
        val message = messages.find { it.id == p0.id } ?: return
        message.updateBy(p0)
        onMessageUpdated()
    }
    
    /**
     * Attaches valid Kimi+ info to every message that has a kimiPlusId and pushes an update only
     * if at least one was attached.
     */
    fun bindKimiPlusInfo() {
        var bound = false
        messages.forEach {
            if (it.kimiPlusId.isNotEmpty()) {
                KimiPlusDataCenter.getKimiPlusInfo(it.kimiPlusId).takeIf { kpi -> kpi.isValid }
                    ?.let { kpi ->
                        bound = true
                        it.kimiPlusInfo = kpi
                    }
            }
        }
        if (bound) {
            onMessageUpdated()
        }
    }
    
    // 取消回复
    fun onCancelMessage(p0: MessageItem) {
        // Uses the last message with the id; a reply that already reached Ready is left as is, so
        // a late cancel tap does not undo a finished reply.
        val originMessage = messages.findLast { it.id == p0.id } ?: return
        // 当新的消息状态回复成功 就别执行取消状态了
        if (originMessage.isReadyMessage) return
        originMessage.messageStatus = MessageStatus.Cancelling
        onMessageUpdated()
    }
    
    /**
     * Passes the payload to the reply's contents; a research_reanswer view also records a
     * reflection tracking event.
     */
    suspend fun onStreamSet(p0: KimiJsonObject) {
        writeLog("onSectionSet: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.contents.onStreamSet(p0)
        if (p0.optString("view") == "research_reanswer") {
            ChatTracker.replyResearcherReflection(chatSession.id, respStreamMessage)
        }
        
        onMessageUpdated()
    }
    
    /**
     * Section merge is handled by the reply's contents; ignored when no reply is active.
     */
    suspend fun onSectionMerge(p0: KimiJsonObject) {
        writeLog("onSectionMerge: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.contents.onSectionMerge(p0)
        onMessageUpdated()
    }
    
    // 更新section数据
    suspend fun onSectionAppend(p0: KimiJsonObject) {
        // Section data is appended by the reply's contents; ignored when no reply is active.
        writeLog("onSectionAppend: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.contents.onSectionAppend(p0)
        onMessageUpdated()
    }
    
    // 移除某个section
    suspend fun onRemove(p0: KimiJsonObject) {
        writeLog("onRemove: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        // Missing indexes arrive as -1 and are passed to remove unchanged.
        val idxZ = p0.optInt("idx_z", -1) // 这个数据是整数，不可能是null
        val idxS = p0.optInt("idx_s", -1) // 这个数据是整数，不可能是null
        respStreamMessage.contents.remove(idxZ, idxS)
        onMessageUpdated()
    }
    
    suspend fun onToolCalc(p0: KimiJsonObject) {
        writeLog("onToolCalc: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        val idxZ = p0.optInt("idx_z", -1) // 这个数据是整数，不可能是null
        val idxS = p0.optInt("idx_s", -1) // 这个数据是整数，不可能是null
        // The tool_calc object is stored as its JSON string in a section of type tool_calc.
        val data = p0.optJsonObject("tool_calc").toString()
        respStreamMessage.contents.setSection(idxZ, idxS, "tool_calc", data = data)
        onMessageUpdated()
    }
    
    fun onLoading(p0: KimiJsonObject) {
        writeLog("onLoading: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        // Absent fields reset the reply to not loading with an empty type.
        val loading = p0.optBoolean("loading", false)
        val type = p0.optString("type", "")
        respStreamMessage.loading.loading = loading
        respStreamMessage.loading.type = type
        onMessageUpdated()
    }
    
    /**
     * A path starting with image_search sets the reply's image search data. Any other path is read
     * as a list of label strings and set on both the request and the reply; a failed decode gives
     * an empty list, which clears their labels. No update is pushed here.
     */
    fun onSegmentData(p0: KimiJsonObject) {
        val path = p0.optJsonArray("path")
        if (!path.isEmpty() && path.optString(0) == "image_search") {
            KimiJson.tryThrowDecode<ImageSearch>(p0.optJsonObject("values").toString())?.let { imageSearch ->
                currentRespStreamMessage?.imageSearch = imageSearch
            }
        } else {
            val elementLabels =
                KimiJson.tryThrowDecode<List<String>>(p0.optJsonArray("values").toString())
                    ?: emptyList()
            currentReqStreamMessage?.elementLabels = elementLabels
            currentRespStreamMessage?.elementLabels = elementLabels
        }
    }
    
    // 处理取消结果
    fun messageCancelResult(p0: MessageItem, p1: Boolean) {
        // The canceled flag is always taken from the result. The status changes to Cancelled or
        // CancelFailed only if the reply has not already reached Ready, so a reply that finished
        // during the cancel keeps its final state.
        writeLog("messageCancelResult : canceled : $p0")
        val respStreamMessage = messages.findLast { it.id == p0.id } ?: return
        
        // 是否取消成功
        respStreamMessage.canceled = p1
        
        // 如果这个消息的状态已经到最终状态Ready了，就不再设置成Cancelled/CancelFailed了
        if (!respStreamMessage.isReadyMessage) {
            if (!p1) {
                respStreamMessage.messageStatus = MessageStatus.CancelFailed
            } else {
                respStreamMessage.messageStatus = MessageStatus.Cancelled
            }
        }
        onMessageUpdated()
    }
    
    // 删除消息
    fun deleteMessage(p0: List<MessageItem>) {
        // Items are removed by equality with the given ones; items not in the list are ignored.
        messages.removeAll(p0)
        onMessageUpdated()
    }
    
    // 更新zone数据
    suspend fun onZoneSet(p0: KimiJsonObject) {
        // Zone data is set by the reply's contents; ignored when no reply is active.
        writeLog("onZoneSet: $p0")
        val respStreamMessage = currentRespStreamMessage ?: return
        respStreamMessage.contents.onZoneSet(p0)
        onMessageUpdated()
    }
    
    fun refreshMessage() {
        onMessageUpdated()
    }
    
    // 移除临时占位消息
    private fun removeTemporaryMessage(): Boolean {
        // Returns whether any placeholder was removed, and the removal is tracked only in that
        // case.
        val removeAll = messages.removeAll { it.isWaitingForStreamingMessage }
        if (removeAll) {
            ChatStreamTracker.streamMessageRemove(
                sessionId = chatSession.id,
                messageId = "",
                from = "remove_temporary_message"
            )
        }
        return removeAll
    }
    
    // 消息更新回调
    private fun onMessageUpdated() {
        // The listener gets a snapshot copy of the list, so later changes here do not change what
        // it already holds. An empty list is reported with a blank MessageItem as the last
        // message.
        val lastMessage = messages.lastOrNull()
        streamListener?.onMessageUpdate(
            streamService = service,
            session = chatSession,
            lastMessage = lastMessage ?: MessageItem(),
            messages = messages.toList()
        )
        //设置到缓存中
        ChatCacheManager.updateChatSessionHistory(chatSession.id, ChatSessionHistory(messages))
    }
    
    // 重置流
    internal fun reset() {
        // Clears the messages and both current pointers, including RewardManager's copies, and
        // sets status to Idle without notifying anyone. The recommend prompt status, replyMap and
        // editStreamId are not touched.
        messages.clear()
        currentReqStreamMessage = null
        currentRespStreamMessage = null
        //重置打赏管理类
        RewardManager.currentReqStreamMessage = null
        RewardManager.currentRespStreamMessage = null
        RewardManager.currentReqMsgId.value = ""
        RewardManager.currentRespMsgId.value = ""
        overTokenSizePercent = 0f
        status = Status.Idle
    }
    
    // 确保消息是最后一条
    private fun ensureMessageIsLast(message: MessageItem) {
        // Does nothing if the message is already last; otherwise it removes every item with the
        // same id, duplicates included, and appends it. Example: [A, B, C] with B gives [A, C, B].
        if (messages.isNotEmpty() && messages.lastOrNull() == message) {
            return
        }
        messages.removeAll { it.id == message.id }
        messages.add(message)
    }
    
    // 日志输出
    private fun writeLog(p0: String) {
        // Every stream log line is written at error level and prefixed with the session id so one
        // session's events can be filtered out.
        Log.e("ChatStream", "${chatSession.id} - $p0")
    }
    
    // 推荐问题状态回调
    override fun onRecommendPromptStatus(promptStatus: RecommendPromptStatus) {
        onRecommendPromptStatusChange(promptStatus)
    }
    
    // 删除recommend_prompt_message
    fun clearRecommendPrompt() {
        onRecommendPromptStatusChange(RecommendPromptStatus.empty)
    }
    
    // 已记录首次回复的消息
    private val replyMap = mutableMapOf<String, String>()
    
    /**
     * Otherwise the new status replaces the old one and is sent to the listener. The empty
     * sentinel clears the session's prompt cache. A finished status from history or the stream is
     * saved to the cache, while one read from the cache is not written back.
     */
    private fun onRecommendPromptStatusChange(promptStatus: RecommendPromptStatus) {
        // 如果新状态和旧状态是一样的 并且旧状态是以HISTORY来源的 并且recommend-prompt有效，则不处理
        if (promptStatus.sameGroupAs(recommendPromptStatus)
            && recommendPromptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatHistory
            && recommendPromptStatus.recommendPrompts.isNotEmpty()
        ) {
            return
        }
        
        recommendPromptStatus = promptStatus
        streamListener?.onRecommendPromptUpdate(
            streamService = service,
            session = chatSession,
            promptStatus = recommendPromptStatus
        )
        
        if (promptStatus == RecommendPromptStatus.empty) {
            // status为empty 表示不在需要recommend-prompt，清除缓存
            ChatCacheManager.clearRecommendPromptCache(chatSession.id)
        } else {
            // 如果不是来自缓存的数据，结束后需要保存数据到本地
            if ((promptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatHistory || promptStatus.promptFrom == RecommendPromptStatus.PromptFrom.ChatStream) && promptStatus.finished) {
                ChatCacheManager.updateRecommendPromptResp(
                    GetRecommendPrompt.Resp(
                        chatId = chatSession.id,
                        requestId = promptStatus.groupId,
                        recommendPrompts = promptStatus.recommendPrompts
                    )
                )
            }
        }
    }
}
