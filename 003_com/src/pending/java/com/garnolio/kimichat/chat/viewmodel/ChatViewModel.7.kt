/*
 * Sends chat messages and switches chat sessions for the chat screen, working on shared model
 * state and the current stream service. A send first checks that every attachment is ready. A
 * new-chat AskKimi request then goes to a separate stream. Any other send derives the task, the
 * image-generation flag and the ratio from the task state, may open a fresh session, tells the
 * delegate to reset voice input and prepare TTS, and hands off to the current stream. Loading and
 * creating sessions all go through onNewChatSession with different NewChatSessionRequest flags.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.stream.KimiStreamManager
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.TtsOpt
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.VoiceInputOpt
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.CompletionOptions
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload

/**
 * Voice-input and TTS side effects go out through the delegate's handleDelegateEvents rather than
 * being handled here.
 */
@Immutable
class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * 发送消息到 Kimi 会话。
     *
     * @param msg 要发送的消息内容。
     * @param refMsg 参考消息内容。
     * @param sendBy 消息发送方式（如语音输入、按钮点击等）。
     * @param attachments 附件列表。
     * @param onSendResult 发送结果回调。
     * @param completionOptions 完成选项配置。
     */
    internal suspend fun sendMessageInternal(
        msg: String,
        refMsg: String,
        sendBy: SendBy,
        attachments: List<FileUploadInfo>,
        onSendResult: (Boolean) -> Unit = {},
        completionOptions: CompletionOptions = CompletionOptions()
    ) {

        // One attachment that is missing or not yet parsed blocks the whole send. The method
        // returns after the toast without calling onSendResult.
        if (attachments.any { it.attachment == null || !it.fileParsed() }) {
            // 等待上传完成
            showToast(Res.string.waiting_for_upload)
            return
        }

        // After the check above every attachment is non-null, so this only unwraps them and keeps
        // their order.
        val batchAttachments = attachments.mapNotNull { it.attachment }

        // A new-chat AskKimi skips task handling, token checks and the current stream. It builds a
        // stream on a fresh ChatSession with the companion StreamListener and passes the
        // attachments as chatHistory.
        if (sendBy is SendBy.AskKimi && sendBy.newChat) {
            KimiStreamManager.makeStreamService(
                scope = kimiViewModelScope,
                ChatSession(),
                "",
                listener = StreamListener.Companion
            ).sendMessage(
                content = msg,
                chatHistory = batchAttachments,
                kimiPlusInfo = KimiPlusInfo(),
                enhancedPrompt = model.fileModel.recommendPromptHint,
                onComplete = { messageItem, completed ->
                    onSendMessageComplete(messageItem, completed, batchAttachments, onSendResult)
                },
                completionOptions = completionOptions,
                useSearch = model.useSearch,
            )
            return
        }

        // A task applies only in task mode and only for button, ASR or PC-launcher sends.
        // Otherwise it stays null, so no prompt template is applied and no reset happens.
        val currentTask = if ((sendBy is SendBy.SendBtn
                    || sendBy is SendBy.Asr
                    || sendBy is SendBy.PcLauncher)
            && model.chatTasksState.inTaskMode()
        ) {
            model.chatTasksState.selectedTask
        } else null

        // ReGenPrompt always counts as image generation. Otherwise it must be task mode, a button
        // or ASR send, and an ImageGen task. PC-launcher sends never qualify even when they carry
        // a task.
        val isImageGen = sendBy is SendBy.ReGenPrompt
                || (model.chatTasksState.inTaskMode()
                && (sendBy is SendBy.SendBtn || sendBy is SendBy.Asr)
                && model.chatTasksState.selectedTask.taskType.value
                == ChatTaskType.ImageGen.value)

        // ReGenPrompt brings its own ratio. Otherwise a ratio of width 16.0 and height 9.0 becomes
        // "16:9" (values truncated by toInt), and a null ratio becomes "".
        val ratio = if (isImageGen) {
            if (sendBy is SendBy.ReGenPrompt) {
                sendBy.ratio
            } else {
                model.chatTasksState.imageGenState.ratio?.let {
                    val w = it.width.toInt()
                    val h = it.height.toInt()
                    "$w:$h"
                } ?: ""
            }
        } else ""

        // 缓存任务参数快照
        val taskSnapshot = model.chatTasksState.exportState()

        // 构建任务提示（注入 prompt 模板）
        val actualMsg = if (currentTask != null) {
            // The template is built before the reset below, so it still sees the current task
            // parameters, as the snapshot does.
            model.chatTasksState.buildTaskPrompt(msg)
        } else {
            msg
        }

        // 发送后重置任务状态
        if (currentTask?.resetAfterSend() == true && sendBy !is SendBy.PcLauncher) {
            // The reset runs after the snapshot and prompt are taken. PC-launcher sends keep the
            // task state.
            model.chatTasksState.reset(model.currentSession.id)
        }

        // Captured before any session switch below, this holds true when the current session is
        // not valid(). It is passed on to the completion handler.
        val validSession = !model.currentSession.valid()
        val tokenOverSize =
            currentStreamService.getTokenStatus() == ChatStream.TokenStatus.NeedNewChat
        // When the stream reports NeedNewChat, the send moves to a new session with the default
        // Kimi Plus id, and the DeepResearch check is skipped.
        if (tokenOverSize) {
            model.fileModel.setTokenOverSizeTips(false)
            onNewChatSession(
                NewChatSessionRequest(
                    session = ChatSession(kimiPlusId = model.defaultKimiPlusId),
                    fromHistory = false,
                )
            )
        } else {
            // 深度研究任务中已有多轮提问时开启新会话
            when (currentTask?.taskType) {
                ChatTaskType.DeepResearch -> {
                    val userMsgCnt = model.chatMessages.list.filter { it.isUser() }.size
                    // For example, with two earlier user messages in view, a DeepResearch send
                    // forces a new chat and drops the task state.
                    if (userMsgCnt >= 2) {
                        onNewChatSession(
                            NewChatSessionRequest(
                                session = ChatSession(kimiPlusId = model.defaultKimiPlusId),
                                fromHistory = false,
                                keepTaskState = false,
                                forceNewChat = true,
                            )
                        )
                    }
                }

                else -> {}
            }
        }

        clearRecommendPrompt()

        // This is read after any session switch. An empty list yields "", and a non-empty
        // greetingId makes the last message the greetingMsg.
        val greetingId = model.chatMessages.list.lastOrNull()?.greetingId ?: ""
        val voiceRecordId: String = if (sendBy is SendBy.Asr) {
            sendBy.voiceRecordId
        } else {
            ""
        }
        // Both delegate events are sent before the stream call, so voice input is reset and TTS is
        // prepared before the request starts.
        delegate.handleDelegateEvents(VoiceInputOpt(VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(TtsOpt(TtsOpt.PrepareToSend))

        currentStreamService.sendMessage(
            actualMsg,
            refMsg,
            batchAttachments,
            kimiPlusInfo = model.getTargetKimiPlusInfo(sendBy),
            greetingMsg = if (greetingId.isNotEmpty()) {
                model.chatMessages.list.last()
            } else MessageItem(),
            enhancedPrompt = model.inputHint,
            ratio = ratio,
            isImageGen = isImageGen,
            onComplete = { messageItem, completed ->
                onSendMessageComplete(
                    messageItem,
                    completed,
                    batchAttachments,
                    onSendResult,
                    sendBy = sendBy,
                    currentTask = currentTask,
                    taskSnapshot = taskSnapshot,
                    voiceRecordId = voiceRecordId,
                    validSession = validSession,
                )
            },
            completionOptions = completionOptions,
            useSearch = model.useSearch,
        )
    }

    /**
     * Showcase content is cancelled first. The result is whatever cancelCurrentStream reports.
     */
    suspend fun cancelChat(): Boolean {
        cancelShowCaseContent()
        return currentStreamService.cancelCurrentStream()
    }


    /**
     * 重新加载历史会话
     */
    fun loadHistorySession(
        session: ChatSession?,
        loadMessages: Boolean = true,
        loadMessageCallback: (Boolean) -> Unit = {},
        onSuccess: () -> Unit = {}
    ) {
        // A null session loads as a new empty ChatSession. The callbacks travel in the request.
        onNewChatSession(
            NewChatSessionRequest(
                session = session ?: ChatSession(),
                loadMessages = loadMessages,
                loadMessageCallback = loadMessageCallback,
                onSuccess = onSuccess,
            )
        )
    }

    /**
     * Only the session is set, so every other request flag keeps its default.
     */
    fun createNewKimiPlusChat(session: ChatSession?) {
        onNewChatSession(
            NewChatSessionRequest(
                session ?: ChatSession(),
            )
        )
    }

    /**
     * 创建新会话
     */
    fun createNewChat() {
        // Welcome state and community status are reset first, then a reset request opens a session
        // with the default Kimi Plus id.
        WelcomeServiceManager.init()
        model.clearCommunityStatus()
        onNewChatSession(
            NewChatSessionRequest(
                session = ChatSession(kimiPlusId = model.defaultKimiPlusId),
                reset = true,
                fromHistory = false,
            )
        )
    }

    /**
     * Leaves edit-message mode and clears the feedback dialog status together.
     */
    private fun clearEditingInfo() {
        model.setEditMessageMode(false)
        model.clearFeedbackDialogStatus()
    }

    internal fun refreshChatSession(showLoading: Boolean) {
        if (showLoading) {
            showLoading("")
        }
        // The loader's result arguments are ignored, so the loading indicator is hidden whatever
        // the outcome, but only if it was shown.
        loadChatSessionMessages(false) { _, _ ->
            if (showLoading) {
                hideLoading()
            }
        }
    }

}
