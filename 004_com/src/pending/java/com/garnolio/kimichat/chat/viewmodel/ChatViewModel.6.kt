/*
 * Manages a chat screen's session lifecycle: stopping a reply in progress, opening a history chat
 * or a new chat, and checking whether the conditions for the like popup are met. Every entry point
 * that switches sessions goes through onNewChatSession. It resets voice, agent and page state,
 * picks the input text, updates the model, rebinds streamService and loads history for existing
 * chats. streamService is lateinit and is assigned only inside onNewChatSession, so any method
 * that uses it needs a session to have been opened first.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.Chat2AgentState
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.getPlatform
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.subscription.getFeatureWithContext
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm_stop_generation
import kimi.shared.generated.resources.create_new_chat
import kotlinx.coroutines.launch

class ChatViewModel(
    val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Reading this before onNewChatSession has run throws UninitializedPropertyAccessException,
     * because the only assignment is the bindStreamService() call there.
     */
    private lateinit var streamService: StreamService

    /**
     * Does nothing when there are no messages. In agent replay it stops only the replay stream.
     * Otherwise it asks for confirmation when getFeatureWithContext finds a feature for the last
     * message, and cancels at once when it finds none.
     */
    fun cancelChat() {
        val lastMessage = model.chatMessages.list.lastOrNull()
        if (lastMessage == null) {
            return
        }
        if (model.isAgentReplay) {
            streamService.cancelReplayStream()
            return
        }
        val feature = lastMessage.getFeatureWithContext(model.chatMessages.list, model.currentSession)

        if (feature != null) {
            // The keyboard is hidden while the dialog is open, and both button callbacks set it
            // back to true.
            model.keyboard = false
            showDialog {
                // The cancel slot carries the stop-generation text and its onCancel stops the
                // stream. The confirm slot is labelled cancel and only restores the keyboard.
                this.cancelText = Res.string.confirm_stop_generation
                this.confirmText = Res.string.cancel
                this.onConfirm = {
                    model.keyboard = true
                }
                this.onCancel = {
                    streamService.cancel()
                    model.keyboard = true
                }
                this.contentMaxLine = 2
                this.cancelButtonFirst = true
                this.autoDismiss = true
                // Touching outside does not dismiss the dialog.
                this.canceledOnTouchOutside = false
            }
        } else {
            streamService.cancel()
        }
    }

    suspend fun loadHistorySession(
        chat: Chat?,
        sendMessage: Boolean = true,
        resultBloack: (Boolean) -> Unit,
        scrollToBottom: () -> Unit
    ) {
        // A null chat becomes a default Chat(), so the request always has a chat object.
        val target = chat ?: Chat()
        // scrollToBottom is passed as skipBlock, which onNewChatSession calls only when it skips
        // the request as the same session.
        val newEvent = NewChatSessionRequest(
            chat = target,
            sendMessage = sendMessage,
            resultBlock = resultBloack,
            skipBlock = scrollToBottom
        )
        onNewChatSession(newEvent)
        // 幻灯片类 Kimi+ 会话自动选中幻灯片任务
        if (chat?.kimiPlus?.isSlides(true) == true) {
            val task = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_SLIDES)
            delegate.handleDelegateEvents(ChatTaskEvent.SelectTask(task))
        }
    }

    fun createNewKimiChat(chat: Chat?) {
        // In agent replay no session is created. If showReplayResult() is true, all replay
        // messages are shown and loading is hidden in the callback; otherwise the replay stream
        // restarts.
        if (model.isAgentReplay) {
            if (model.showReplayResult()) {
                streamService.showAllReplayMessages {
                    hideLoading()
                }
            } else {
                streamService.startReplayStream()
            }
            return
        }

        // Outside replay, a null chat is ignored.
        if (chat != null) {
            //非 agent 则新建
            kimiViewModelScope.launch {
                // The chat's draft is cleared before the switch, ahead of any resumeDraft call
                // inside onNewChatSession.
                model.clearDraft(chat)
                val newEvent = NewChatSessionRequest(
                    chat = chat
                )
                onNewChatSession(newEvent)
                if (chat.kimiPlus.isSlides(true)) {
                    val task = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_SLIDES)
                    delegate.handleDelegateEvents(ChatTaskEvent.SelectTask(task))
                }
            }
        }
    }

    suspend fun createNewChat(
        inputText: String = "",
        clearDraft: Boolean = true,
        clearInputBox: Boolean = false,
        fromAskKimi: Boolean = true,
        isInternalSwitch: Boolean = true,
        from: Boolean = true
    ) {
        // Starts a fresh chat with no id, carrying over the typed text unless clearInputBox is
        // set.
        WelcomeServiceManager.init()
        model.clearCommunityStatus()

        // The draft is dropped when the current session is still new, or when the caller asks to
        // clear both the draft and the input box.
        if (model.currentSession.isNewSession() || (clearDraft && clearInputBox)) {
            model.clearDraft(Chat())
        }
        // inputText is a lookup key for KimiPlusDataCenter. An empty value gives a default
        // KimiPlus.
        val bot = if (inputText.isEmpty()) {
            KimiPlus()
        } else {
            KimiPlusDataCenter.getKimiPlus(inputText)
        }
        val chat = Chat(kimiPlus = bot)

        //默认创建新会话是继续沿用之前的（草稿）输入内容
        val contentToApply = if (clearInputBox) "" else model.inputText

        onNewChatSession(
            NewChatSessionRequest(
                chat = chat,
                clearDraft = clearDraft,
                clearInput = clearInputBox,
                from = from,
                lastSessionText = contentToApply,
                fromAskKimi = fromAskKimi
            )
        )
    }

    /**
     * Reloads history from the remote source. The loading indicator is shown only when requested
     * and is hidden in the load's completion callback.
     */
    private fun refreshChatSession(showLoading: Boolean) {
        if (showLoading) {
            showLoading("")
        }
        streamService.loadHistory(LoadHistoryMode.Remote) {
            if (showLoading) {
                hideLoading()
            }
        }
    }

    private suspend fun onNewChatSession(request: NewChatSessionRequest) {
        Log.d("ChatViewModel") { "onNewChatSession: $request" }
        // A request for the already open chat id calls skipBlock and returns. resultBlock is not
        // called on this path.
        if (request.skipSameSession && request.chat.id == model.currentSession.id) {
            Log.e("ChatViewModel") { "onNewChatSession skip" }
            request.skipBlock()
            return //不处理
        }
        // On desktop the toast adds a shortcut hint for mac or windows. Other platforms, and
        // mobile, get no suffix.
        if (request.showNewChatToast && request.chat.id.isEmpty()) {
            val shortcutKey = if (isDesktop()) {
                val platformName = getPlatform().name
                if (platformName == "mac") {
                    " [⌘+K]"
                } else if (platformName == "windows") {
                    " [Ctrl+K]"
                } else {
                    ""
                }
            } else {
                ""
            }
            showToast(getStringResource(Res.string.create_new_chat) + shortcutKey, false)
        }
        // Per-session state is reset before the new input is applied: enter method, TTS, voice
        // input, agent state, Eleme flags and page type.
        ChatContext.Current.fixChatEnterMethod()
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        // reset
        model.setChatToAgentState(Chat2AgentState())
        ElemeOrderPullManager.clearFlags()
        model.chatPageType = ChatPageType.Normal
        // Branch order matters. clearInput applies only to a chat with an empty id. A chat that
        // has an id but also has clearInput set falls through to the lastSessionText check, and
        // then to resuming its draft.
        when {
            //清空输入内容
            request.clearInput && request.chat.id.isEmpty() -> {
                model.inputText = ""
                model.keyboard = false
            }
            //外部传入内容
            request.lastSessionText.isNotEmpty() -> {
                model.inputText = request.lastSessionText
            }
            else -> {
                model.resumeDraft(request.chat)
            }
        }
        model.onNewChatSession(request)
        // Community image upload is skipped for sessions that come from Ask Kimi.
        if (!request.fromAskKimi) {
            checkUploadImage()
        }

        // The stream service is rebound after model.onNewChatSession has recorded the request.
        streamService = bindStreamService()

        // History loads only for a chat with a non-blank id and an empty bot id. For example, an
        // existing chat id paired with a bot id skips the load.
        val isNotNew = !request.chat.id.isBlank() && request.bot.id.isEmpty()
        if (isNotNew) {
            streamService.loadHistory(LoadHistoryMode.All)
        }
        // On every path that is not skipped, resultBlock receives true.
        request.resultBlock(true)
    }

    private fun checkUploadImage() {
        // Returns early when there is no community chat or no image URL. An empty URL also skips
        // the upload, which runs asynchronously in kimiViewModelScope.
        val chat = model.communityChat ?: return
        val imageUrl = chat.imageUrl ?: return
        if (imageUrl.isNotEmpty()) {
            kimiViewModelScope.launch {
                uploadImage(imageUrl)
            }
        }
    }

    // 连续活跃天数与当日启动次数符合配置且未展示过点赞弹窗时返回true，反之false
    private fun canActiveShowLikeDialog(): Boolean {
        // Both counters must equal their configured values exactly. For example, with
        // requiredActiveDays 3, a user on day 4 gets false. With maxTriggerTimes 2, only the
        // second launch of the day qualifies.
        val popupConfig = ConfigManager.config.system.popupConfig._continuousActive
        if (popupConfig == null || !popupConfig.enabled) {
            return false
        }

        // 判断连续活跃天数是否符合配置
        if (UserChatStuffManager.continueActiveDays != popupConfig.requiredActiveDays) {
            return false
        }

        // 判断当日唤端次数是否符合配置
        if (KimiDataCenter.appLaunchInfo.todayLaunchTimes != popupConfig.maxTriggerTimes) {
            return false
        }

        // 判断是否已经展示过点赞弹窗
        if (UserChatStuffManager.likeDialogShow()) {
            return false
        }

        return true
    }

    // 用户点赞次数符合配置且未展示过点赞弹窗时返回true，反之false
    private fun canLikesShowLikeDialog(): Boolean {
        // A null config or a disabled config returns false before the like count is read.
        val popupConfig = ConfigManager.config.system.popupConfig._likesReminder
        Log.d("ChatViewModel"){"ConfigManager.config.value.config.system.popupConfig._likesReminder " + popupConfig?.enabled}
        if (popupConfig == null || !popupConfig.enabled) {
            return false
        }
        // 判断用户对话点赞次数是否符合展示要求
        Log.d("ChatViewModel"){"canLikesShowLikeDialog recordUserLikeTimes " + UserChatStuffManager.likeTimes}
        // This is an exact match, not a minimum. With maxTriggerTimes 5, a user at 6 likes no
        // longer qualifies.
        if (UserChatStuffManager.likeTimes != popupConfig.maxTriggerTimes) {
            return false
        }

        // 判断是否已经展示过点赞弹窗
        if (UserChatStuffManager.likeDialogShow()) {
            return false
        }

        return true
    }
}
