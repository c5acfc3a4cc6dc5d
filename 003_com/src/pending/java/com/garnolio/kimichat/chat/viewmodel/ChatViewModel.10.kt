/*
 * Handles the outcomes of chat actions: like and dislike feedback, sending messages, loading
 * session messages and route-in handling. Each private handler receives the target ChatViewModel
 * explicitly along with the outcome, a Boolean or a LoginResult. It updates state on that view
 * model's `model`, fires tracking and side effects such as vibration or toasts, and most handlers
 * then pass the outcome on to a caller-supplied callback. A delegate object reads several `model`
 * properties on each access, and companion keys name the shared event channels.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.task.model.ChatTasks
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.uploadFileFromSystem
import com.garnolio.kimichat.common.account.LoginResult
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failure
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Each getter reads `model` again on every access instead of caching, so callers always see
     * the current upload context, callback, TTS service, voice permission and input text.
     */
    private val delegate = object: ChatScreenViewModelDelegate {
        override val uploadContext
            get() = model.uploadContext
        override val fileCallback
            get() = model.fileCallback
        override val ttsService: String
            get() = model.ttsService
        override val preAllowVoiceChat: Boolean
            get() = model.preAllowVoiceChat
        override val inputText: String
            get() = model.inputText
    }

    companion object {
        /**
         * These keys live on the companion, so every instance refers to the same channel for a
         * given string name.
         */
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")

        var imagePreviewClick = LiveEventKey<ImagePreviewRoute>("imagePreviewClick")
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
        var tableShareClick = LiveEventKey<MediaShareState>("tableShareClick")

        var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }

    /**
     * On success it tracks the like state, and if the item is now thumbed up it counts the like
     * and remembers its id. It then either shows the rating dialog and returns early, which skips
     * both the feedback flag and `function`, or checks the share hint. Example: result true,
     * thumbed up, canLikesShowLikeDialog false gives share hint check, feedback item stored if the
     * flag was false, then function(true).
     */
    private fun onMessageItemLikeResult(
        item: MessageItem,
        model: ChatViewModel,
        function: (Boolean) -> Unit,
        result: Boolean,
    ): Unit {
        if (result) {
            // The current isThumbUp value is passed, so both adding and removing a like are
            // tracked.
            ChatTracker.messageLike(item.status.isThumbUp, item)
            if (item.status.isThumbUp) {
                UserChatStuffManager.recordUserLikeTimes()
                model.model.lastThumbUpId = item.id
                // 检查是否可以显示点赞弹窗
                if (model.canLikesShowLikeDialog()) {
                    ChatTracker.likeDialogShow("rate_like")
                    UserChatStuffManager.setLikeDialogShowMethod("rate_like")
                    model.model.showRatingDialog()
                    // 弹出评分弹窗后直接结束，不再回调
                    return
                }else {
                    // 如果不触发点赞弹窗，判断是否可以显示分享提示
                    model.model.checkShowShareHint()
                }
            }

        } else {
            showToast(Res.string.feedback_failure)
        }

        // 只有在未显示过反馈Tast的情况下才显示
        if (result && item.status.isThumbUp && !model.model.showLikeFeedbackTast) {
            model.model.feedbackMessageItem = item
            model.model.showLikeFeedbackTast = true
        }

        function(result)
    }

    /**
     * Accepts the previous value and does nothing with it.
     */
    private fun onMessageItemDislikeIgnored(old: Boolean): Unit {}

    /**
     * On success it tracks the reason and the new thumb-down state and stores the item as the
     * feedback item even when the dislike was removed. The feedback dialog opens only if the item
     * is now thumbed down. Unlike the like handler, this one always invokes `function`.
     */
    private fun onMessageItemDislikeResult(
        reason: String,
        item: MessageItem,
        model: ChatViewModel,
        function: (Boolean) -> Unit,
        result: Boolean,
    ): Unit {
        if (result) {
            ChatTracker.messageDislike(reason, item.status.isThumbDown, item)
            model.model.feedbackMessageItem = item
            if (item.status.isThumbDown) {
                model.model.showMessageFeedbackDialog(item, isLike = false)
            }
        } else {
            showToast(Res.string.feedback_failure)
        }
        function.invoke(result)
    }

    private fun sendInputMessageIgnored(result: Boolean): Unit {}

    /**
     * Forwards the edit outcome straight to onMessageSent, with no vibration, usage request or
     * tracking.
     */
    private fun doOnSendEditMessageResult(model: ChatViewModel, result: Boolean): Unit {
        model.model.onMessageSent(result)
    }

    private fun sendMessageInternalIgnored(result: Boolean): Unit {}

    /**
     * The File type is set before the result check, so a failed send with attachments is still
     * marked as a file message. The callback and the ice-break update run on both outcomes.
     */
    private fun sendMessageInternalFileResult(
        files: List<Attachment>,
        model: ChatViewModel,
        function: (Boolean) -> Unit,
        messageItem: MessageItem?,
        result: Boolean,
    ): Unit {
        if (files.isNotEmpty() && messageItem != null) {
            messageItem.messageType = MessageType.File
        }
        if (result) {
            // The safe-call chain skips the assignment when messageItem is null. The model is
            // chosen from SelectChatModelManager.currentSelectModel, unlike the text path, which
            // calls chooseSelectedModel() without an argument.
            messageItem?.extraEnvData?.selectedModel = model.chooseSelectedModel(SelectChatModelManager.currentSelectModel)

            AnonymousMessageCountManager.requestAnonymousUsage()
            platformPlayVibrate()
        }
        function(result)
        IceBreakDialogManager.updateMessageSend()
    }

    private fun sendMessageInternalResult(
        model: ChatViewModel,
        sendBy: SendBy,
        currentTaskType: ChatTasks.Item?,
        storeSnapshot: ChatTaskStateSnapshot?,
        voiceId: String,
        files: List<Attachment>,
        isVoiceChat: Boolean,
        function: (Boolean) -> Unit,
        messageItem: MessageItem?,
        result: Boolean,
    ): Unit {
        // The message is enriched before the result is examined, so these fields are written
        // whether or not the send succeeded.
        if (messageItem != null) {
            messageItem.extraEnvData.ttsService = model.delegate.ttsService
            // Because && binds tighter than ||, this is true in two cases. One is a send button or
            // ASR send while the current task is DeepResearch. The other is the
            // DeepResearchClarify recommend prompt, whatever the task. Example: SendBtn with a
            // Research task gives false.
            messageItem.extraEnvData.useDeepResearch = (sendBy is SendBy.SendBtn || sendBy is SendBy.Asr) && currentTaskType?.taskType == ChatTaskType.DeepResearch || (sendBy is SendBy.RecommendPrompt && sendBy.item == RecommendPromptItem.DeepResearchClarify)
            // The recommend_prompt label is added only when there is no valid task. With a valid
            // task, the snapshot and any non-empty scene label are attached instead, and
            // sendWithResearch is true only for Research.
            if (currentTaskType?.isValid() == true) {
                messageItem.extraEnvData.chatTaskStateSnapshot = storeSnapshot
                currentTaskType.sceneLabel.takeIf { it.isNotEmpty() }?.let { messageItem.extraEnvData.sceneLabels += it }
                messageItem.extraEnvData.sendWithResearch =
                    currentTaskType.taskType == ChatTaskType.Research

            } else {
                if (sendBy is SendBy.RecommendPrompt) {
                    messageItem.extraEnvData.sceneLabels += "recommend_prompt"
                }
            }

            // 支持模型切换时需要使用用户选择的模型
            if (model.model.supportModelSwitch()) {
                // PcLauncher sends use the model carried by the event; every other sender uses
                // chooseSelectedModel().
                if (sendBy is SendBy.PcLauncher) {
                    // SendBy.PcLauncher 单独处理，使用传进来的模型
                    messageItem.extraEnvData.selectedModel = sendBy.modelItem.model
                } else {
                    messageItem.extraEnvData.selectedModel = model.chooseSelectedModel()
                }
            }
            if (sendBy is SendBy.Asr) {
                messageItem.extraEnvData.recognitionId = sendBy.recognitionId
            }
            // Voice takes precedence: when voiceId is non-empty the type is Voice even if files
            // are attached.
            if (voiceId.isNotEmpty()) {
                messageItem.messageType = MessageType.Voice
                messageItem.extraEnvData.voiceRecordId = voiceId
            } else if (files.isNotEmpty()) {
                messageItem.messageType = MessageType.File
            }
            // 问题捕捉的图片消息。需要发送问题捕捉的node
            val questionTakingImage = files.find { it.isQuestionTakingImage() }
            if (questionTakingImage != null) {
                messageItem.extraEnvData.sceneLabels += "solve_problem_image"
            }
            messageItem.extraEnvData.communityChat = model.model.communityChat
        }
        Log.e("ChatViewModel") { "handleEvents: sendMessage ${result}" }

        if (result) {
            AnonymousMessageCountManager.requestAnonymousUsage()
            // Chat-detail entry is tracked only for voice chat with a valid session, with source
            // "talk" when a voice record exists and "send_msg" otherwise.
            if (isVoiceChat && model.model.currentSession.valid()) {
                RagRefTracker.fromHistoryPage = false
                ChatTracker.enterChatDetail(
                    model.model.currentSession.id,
                    false,
                    if (voiceId.isNotEmpty()) "talk" else "send_msg",
                    model.model.isPinnedChat(model.model.currentSession.id)
                )
            }
            platformPlayVibrate()
        }

        // The callback, onMessageSent and the ice-break update run on every outcome, with the
        // caller's callback first.
        function(result)
        model.model.onMessageSent(result)

        IceBreakDialogManager.updateMessageSend()
    }

    private fun loadHistorySessionIgnored(result: Boolean): Unit {}

    private fun refreshChatSessionResult(
        fullRefresh: Boolean,
        model: ChatViewModel,
        isNewSession: Boolean,
        refresh: Boolean,
    ): Unit {
        // Loading is hidden only on a full refresh.
        if (fullRefresh) {
            model.hideLoading()
        }
    }

    private fun loadChatSessionMessagesIgnored(isNewSession: Boolean, refresh: Boolean): Unit {}

    private fun loadChatSessionMessagesNormalResult(
        model: ChatViewModel,
        function: (Boolean, Boolean) -> Unit,
        service: KimiChatStreamService,
        result: Boolean,
    ): Unit {
        // If the stream service's session id differs from the current session id, the result is
        // dropped and neither the page type nor the callback is touched.
        if (service.chatSession.id != model.model.currentSession.id) return

        // Only success is handled here. A failure leaves the page type unchanged and does not
        // invoke `function`.
        if (result) {
            model.model.chatPageType = ChatPageType.Normal
            function.invoke(true, false)
        }
    }

    private fun loadChatSessionMessagesErrorResult(
        model: ChatViewModel,
        function: (Boolean, Boolean) -> Unit,
        service: KimiChatStreamService,
        result: Boolean,
    ): Unit {
        if (service.chatSession.id != model.model.currentSession.id) return

        // A failed load shows the Error page only when nothing but welcome messages exists.
        // Otherwise it stays Normal and reports success. Example: [welcome] failing gives a toast,
        // Error and function(false, false); [welcome, reply] failing gives Normal and
        // function(true, false).
        if (!result) {
            // 除欢迎消息外是否还有其他消息
            val hasMessage = model.model.chatMessages.list.any { !it.isWelcomeMessage() }
            if (!hasMessage) {
                showNetErrorToast()
                model.model.chatPageType = ChatPageType.Error
                function.invoke(false, false)
            } else {
                model.model.chatPageType = ChatPageType.Normal
                function.invoke(true, false)
            }
        } else {
            model.model.chatPageType = ChatPageType.Normal
            function.invoke(true, false)
        }
    }

    private fun loadChatSessionMessagesRefreshResult(
        model: ChatViewModel,
        function: (Boolean, Boolean) -> Unit,
        service: KimiChatStreamService,
        result: Boolean,
    ): Unit {
        if (service.chatSession.id != model.model.currentSession.id) return

        // Passes the result through with true as the second argument, marking it as a refresh
        // instead of an initial load.
        function.invoke(result, true)
    }

    private fun handleRouteInResult(
        model: ChatViewModel,
        routeInInfoBean: RouteInInfoBean,
        result: LoginResult,
    ): Unit {
        // Any login result other than LOGIN_SUCCESS ends here without handling the route-in.
        if (result == LoginResult.LOGIN_SUCCESS) {
            model.kimiViewModelScope.launch {
                model.handleRouteInSuspended(routeInInfoBean)
            }
        }
    }

    private fun handleRouteInInternalLoginResult(
        model: ChatViewModel,
        routeInInfoBean: RouteInInfoBean,
        loginResult: LoginResult,
    ): Unit {
        // After a successful login it switches to keyboard input, then uploads the route-in file
        // items through the delegate's upload context and file callback.
        if (loginResult == LoginResult.LOGIN_SUCCESS) {
            model.model.setChatInputMode(ToggleInputMode.Keyboard)
            uploadFileFromSystem(model.delegate.uploadContext, model.delegate.fileCallback, routeInInfoBean.fileItems)
        }
    }

    private fun handleRouteInInternalTextResult(
        model: ChatViewModel,
        routeInInfoBean: RouteInInfoBean,
        result: Boolean,
    ): Unit {
        // Success clears the input. Failure puts the route-in text into the input, switches to
        // keyboard mode and tracks the external text import.
        if (result) {
            model.model.inputText = ""
        } else {
            model.model.inputText = routeInInfoBean.text
            model.model.setChatInputMode(ToggleInputMode.Keyboard)
            ChatTracker.importExternalText(routeInInfoBean.text)
        }
    }
}
