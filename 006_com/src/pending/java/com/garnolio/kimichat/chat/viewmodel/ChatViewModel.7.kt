/*
 * Drives the chat screen's session and message actions by reading and writing the observable
 * values held in the wrapped ChatModel. Opening a history item or starting a new chat both go
 * through openSession, which clears TTS and reward state before switching to the new session.
 * Sending, retrying, regenerating and editing hand the work to the current stream service, and
 * most of these calls also pass the current TTS service. Before a normal send, sendMessage works
 * out the task prompt, the image-generation flag and the ratio from the model's task state, and it
 * opens a fresh session when the stream reports the token limit.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.stream.KimiStreamHelper
import com.garnolio.kimichat.chat.stream.KimiStreamManager
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.ChatTtsTracker
import com.garnolio.kimichat.chat.ui.task.model.ChatTaskType
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ScrollTo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy.ReGenPrompt
import com.garnolio.kimichat.chat.viewmodel.ChatModel.TtsStatus
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat

@Immutable
class ChatViewModel(private val model: ChatModel) : BaseViewModel<ChatModel>() {

    // === 核心服务 ===
    private lateinit var ttsCenter: ChatTtsCenter


    // 加载历史聊天
    fun loadHistorySession(history: HistoryChat.Item?) {
        // Reloading is skipped only when both the session id and the default Kimi+ id already
        // match the model; a change in either one rebuilds the session.
        if (history?.id == model.currentSession.value.id && history.defaultKimiPlusId == model.defaultKimiPlusInfo.value.id) {
            Log.e("ChatViewModel", "loadHistorySession: 会话 id 一样，不需要重新创建")
            return
        } else {
            Log.e("ChatViewModel", "loadHistorySession: 会话 id 不一样，重新创建")
        }
        // A null history or a missing default id resets Kimi+ to an info whose id is an empty
        // string.
        model.resetKimiPlus(KimiPlusInfo(kimiPlusId = history?.defaultKimiPlusId ?: ""))
        clearShowCaseContentWithStatus(true)
        openSession(history = history)
    }

    private fun openSession(
        history: HistoryChat.Item?,
        route: RouteInInfoBean = RouteInInfoBean(),
        useNewIdToFindSession: Boolean = false,
    ) {
        // Every session switch first resets TTS status and the reward manager, so playback state
        // and reward bubbles do not carry over from the previous session.
        resetTtsStatus(false)
        RewardManager.reset()
        onNewChatSession(
            newSession = ChatSession.fromHistoryItem(history),
            route = route,
            useNewIdToFindSession = useNewIdToFindSession,
        )
    }

    fun retryGenerateMessage(regenMessage: MessageItem) {
        // With auto-play on, TTS is reset, marked as starting playback and sent the AutoPlay
        // action before the stream request is made.
        if (ChatTtsService.isAutoPlay().value) {
            resetTtsStatus(false)
            model.chatTtsStatus.value = TtsStatus.startPlay(true)
            ttsCenter.doAction(ChatTtsCenter.Action.AutoPlay)
            ChatTtsTracker.startTts(model.currentSession.value.id)
        }
        // Clears the reward bubble when it is pinned to the message being regenerated.
        if (RewardManager.showBubbleMsgId.value == regenMessage.id) {
            RewardManager.showBubbleMsgId.value = ""
        }
        // The prompt to resend is the latest user message in the reply's group; for a group of
        // user, assistant, user, assistant this picks the second user message. When there is none,
        // the failure is reported with status 1 and nothing is sent.
        val lastSendMessage =
            model.chatMessages.value.list.findLast {
                it.groupId == regenMessage.groupId && it.isUser
            }
        if (lastSendMessage == null) {
            RewardTracker.monitorTech(
                RewardTracker.TechStatus.ReGenStatus,
                1,
                "regen lastSendMessage is null",
                messageItem = regenMessage
            )
            return
        }
        getCurrentStreamService().retryGenerateMessage(
            regenMessage = regenMessage,
            lastSendMessage = lastSendMessage,
            ttsService = ttsCenter.currentTtsService
        )
    }

    fun editMessage(message: MessageItem, enterMethod: String) {
        doEditMessage(message, enterMethod)
    }

    private fun doEditMessage(message: MessageItem, enterMethod: String) {
        // The input is refilled from the message only when it is empty or a message with a
        // different stream id is being edited, so reopening the same message keeps the text
        // already typed.
        if (model.editMessageInputText.value == "" || model.currentEditMessage.value.streamId != message.streamId) {
            model.editMessageInputText.value =
                KimiStreamHelper.decodeUrlPrompt(message.userContent)
        }
        model.currentEditMessage.value = message
        model.isEditMessageMode.value = true
        ChatTracker.setEditEnterMethod(enterMethod)
        // The tracker receives the latest message of the same group, or an empty MessageItem when
        // the list holds none.
        ChatTracker.editMessage(
            message,
            model.chatMessages.value.list.findLast { it.groupId == message.groupId } ?: MessageItem(),
            enterMethod
        )
    }

    fun onSendEditMessage(editMsg: MessageItem, editedContent: String) {
        // A running stream is cancelled first and the edit is sent from the cancel callback, so
        // the edit request starts only after the cancel call reports back.
        if (!model.isStreamIdle()) {
            cancelChat {
                doOnSendEditMessage(editMsg, editedContent)
            }
        } else {
            doOnSendEditMessage(editMsg, editedContent)
        }
    }

    private fun doOnSendEditMessage(editMsg: MessageItem, editedContent: String) {
        // Unlike retryGenerateMessage, this path stops TTS outright when auto-play is off.
        if (ChatTtsService.isAutoPlay().value) {
            resetTtsStatus(false)
            model.chatTtsStatus.value = TtsStatus.startPlay(true)
            ttsCenter.doAction(ChatTtsCenter.Action.AutoPlay)
            ChatTtsTracker.startTts(model.currentSession.value.id)
        } else {
            stopTts()
        }
        // The anchor here is the latest assistant message of the edited group, not a user message,
        // and the stream service receives it as lastSendMessage together with the edited prompt.
        val lastSendMessage = model.chatMessages.value.list.findLast {
            it.groupId == editMsg.groupId && it.role == "assistant"
        }
        if (lastSendMessage == null) {
            RewardTracker.monitorTech(
                RewardTracker.TechStatus.ReGenStatus,
                1,
                "regen lastSendMessage is null",
                messageItem = editMsg
            )
            return
        }
        //todo 目前只把当前groupId的ai message 给带上了，关于被截断的，修改逻辑还需要改造
        getCurrentStreamService().editMessage(
            lastSendMessage = lastSendMessage,
            message = editMsg,
            editedPrompt = editedContent,
            ttsService = ttsCenter.currentTtsService
        )
        model.scrollPosition.value = ScrollTo.Position.Newest
    }

    fun retrySendMessage(newMsg: MessageItem) {
        getCurrentStreamService().retryMessage(
            message = newMsg,
            ttsService = ttsCenter.currentTtsService
        )
    }

    private fun sendMessage(
        content: String,
        attachments: List<Attachment>,
        sendBy: SendBy,
        callback: (success: Boolean) -> Unit = {},
    ) {
        // An AskKimi send with newChat uses a separate stream service built on an empty
        // ChatSession, with no TTS and default Kimi+ info. It returns before any task state, TTS
        // status or scroll position is touched.
        if (sendBy is SendBy.AskKimi && sendBy.newChat) {
            KimiStreamManager
                .makeStreamService(ChatSession(), "", StreamListener)
                .sendMessage(
                    content = content,
                    attachments = attachments,
                    ttsService = null,
                    kimiPlusInfo = KimiPlusInfo(),
                    enterMethod = model.recommendPrompt.value,
                    callback = { _, success ->
                        if (success) {
                            attachments.forEach {
                                ChatTracker.sendFileAttach(
                                    subType = it.status.toString(),
                                    resourceType = it.fileType,
                                )
                            }
                        }
                        callback.invoke(success)
                    }
                )
            return
        }

        val askKimi = sendBy is SendBy.AskKimi

        // 判断是否是任务模式
        val currentChatTask: ChatTasks.Item? = if (sendBy is SendBy.SendBtn ||
            sendBy is SendBy.PcLauncher
        ) {
            if (model.chatTasksState.inTaskMode()) {
                model.chatTasksState.selectedTask.value
            } else null
        } else null
        // ReGenPrompt 时固定走生图，并使用其自带的比例；任务模式下按所选任务是否为生图决定
        val useImageGen = if (sendBy is ReGenPrompt) {
            true
        } else if (model.chatTasksState.inTaskMode()) {
            model.chatTasksState.selectedTask.value.taskType == ChatTaskType.ImageGen
        } else false
        val imageGenRatio = if (useImageGen) {
            if (sendBy is ReGenPrompt) {
                sendBy.ratio
            } else {
                model.chatTasksState.imageGenState.value.ratio?.let {
                    "${it.width.toInt()}:${it.height.toInt()}"
                } ?: ""
            }
        } else ""
        // The state is exported before the reset below, so the success-callback tracking still
        // sees the task settings the message was sent with.
        val exportedChatTaskState = model.chatTasksState.exportState()


        // 构造带任务 prompt
        val messageContent = if (currentChatTask != null) {
            model.chatTasksState.buildTaskPrompt(content)
        } else {
            content
        }
        // 发出去之后重置任务配置（Research 任务和 PcLauncher 发送除外）
        if (currentChatTask != null) {
            if (currentChatTask.taskType != ChatTaskType.Research && sendBy != SendBy.PcLauncher) {
                model.chatTasksState.reset(model.currentSession.value.id)
            }
        }

        Log.e(
            "gnod", " eq=${model.chatTasksState.selectedTask.value.taskType == ChatTaskType.ImageGen}" +
                    ", ,  useImageGen=${useImageGen}, imageGenRatio=${imageGenRatio}" +
                    ", currentChatTask:${currentChatTask}"
        )

        if (ChatTtsService.isAutoPlay().value) {
            resetTtsStatus(false)
            model.chatTtsStatus.value = TtsStatus.startPlay(true)
            ttsCenter.doAction(ChatTtsCenter.Action.AutoPlay)
            ChatTtsTracker.startTts(model.currentSession.value.id)
        }

        // 判断当前会话是否已经过期
        val sessionExpired = !model.currentSession.value.valid()

        // token 超限时需要新开会话
        val tokenStatus = getCurrentStreamService().getTokenStatus()
        if (tokenStatus == ChatStream.TokenStatus.NeedNewChat) {
            model.setTokenOverSizeTips(false)
            onNewChatSession(null, loadMessages = false)
        }
        // The last message is passed on only when its greetingId is non-empty; otherwise an empty
        // MessageItem is sent in its place.
        val lastMessageId = model.chatMessages.value.list.lastOrNull()?.greetingId ?: ""
        val voiceRecordId = if (sendBy is SendBy.Asr) sendBy.voiceRecordId else ""
        getCurrentStreamService().sendMessage(
            content = messageContent,
            attachments = attachments,
            ttsService = ttsCenter.currentTtsService,
            kimiPlusInfo = model.getTargetKimiPlusInfo(askKimi),
            lastMessageId = if (lastMessageId.isNotEmpty()) {
                model.chatMessages.value.list.last()
            } else MessageItem(),
            enterMethod = model.inputHint.value,
            imageGenRatio = imageGenRatio,
            useImageGen = useImageGen,
            callback = { result, success ->
                if (success) {
                    currentChatTask?.let { item ->
                        ChatTasksTracker.sendMessage(
                            item.taskType,
                            result.taskWrapMsg?.fullContent.orEmpty(),
                            exportedChatTaskState, sendBy,
                            attachments, askKimi, sessionExpired,
                            messageId = result.id,
                            topicId = model.currentSession.value.id,
                        )
                    }
                    if (sendBy is SendBy.Asr) {
                        ChatTracker.onAsrChatMessageSend(voiceRecordId)
                    } else {
                        ChatTracker.onMessageSend(
                            this@ChatViewModel,
                            result,
                            sessionExpired,
                            askKimi
                        )
                    }
                    attachments.forEach {
                        ChatTracker.sendFileAttach(
                            subType = it.status.toString(),
                            resourceType = it.fileType,
                        )
                    }
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            }
        )
        // The showcase is hidden and the list scrolled to the newest message as soon as the
        // request is issued, not when it succeeds.
        model.hideShowCase()
        model.scrollPosition.value = ScrollTo.Position.Newest
    }

    private fun cancelChat(callback: (success: Boolean) -> Unit = {}) {
        // Showcase content is cancelled before the stream, and the caller's callback is passed to
        // the stream cancel.
        cancelShowCaseContent()
        getCurrentStreamService().cancelCurrentStream(callback)
    }

    fun createNewKimiPlusChat(kimiPlus: KimiPlusInfo?, route: RouteInInfoBean? = null) {
        val kimiPlusId = kimiPlus?.id ?: ""
        Log.d("ChatViewModel", "kimi+ id: $kimiPlusId")
        // Kimi+ is reset when the requested id differs from the model's default or a session is
        // already open; an unopened session with the same id keeps its Kimi+ info.
        if (kimiPlusId != model.defaultKimiPlusInfo.value.id ||
            model.currentSession.value.id.isNotEmpty()
        ) { // kimi+ id 变化或当前会话已存在时重置 kimi+
            model.resetKimiPlus(kimiPlus ?: KimiPlusInfo())
        }
        openSession(
            history = HistoryChat.Item(defaultKimiPlusId = kimiPlusId),
            route = route?.copy(fromHistory = false) ?: RouteInInfoBean(fromHistory = false),
        )
        model.chatPageType.value = ChatPageType.Normal
    }

    fun createNewChat(route: RouteInInfoBean = RouteInInfoBean(), reset: Boolean = false) {
        if (reset) {
            model.resetKimiPlus(KimiPlusInfo())
        }
        // 当前会话有内容或要求新建时才打开新会话
        if (model.currentSession.value.id.isNotEmpty() || model.hasUserOrAssistantMessage() || route.createNew) {
            openSession(null, route)
        }
        model.shouldCloseDrawer.value = true
        clearShowCaseContentWithStatus(true)
        clearEditingInfo()
        clearRecommendPrompt()
        if (route.createNewToast) {
            showToast(Res.string.create_new_chat)
        }
        val shouldToggleKeyboard =
            KimiABConfigs.keyBoardAutoFocusGroup == KimiABVariable.KeyBoardAutoFocus.Group.V1.value
        if (shouldToggleKeyboard && route.autoKeyboard) {
            model.setKeyboard(true)
        }
    }

    /**
     * Leaves edit mode and empties the edit text, so the next doEditMessage call refills the input
     * from the message it receives.
     */
    private fun clearEditingInfo() {
        model.isEditMessageMode.value = false
        model.editMessageInputText.value = ""
        model.showFeedbackDialog.value = false
    }


    fun refreshChatSession(toast: Boolean) {
        // The loading indicator is shown only when toast is true and is hidden from the load
        // callback, so each show is paired with one hide.
        if (toast) {
            showLoading("")
        }
        loadChatSessionMessages(isEditing = false) {
            if (toast) {
                hideLoading()
            }
        }
    }
}
