/*
 * Drives the chat screen by turning the UI events registered in onRegisterAllEvents into calls on
 * the bound StreamService (send, retry, edit, vote, cancel, history loads) and into changes of the
 * shared model. Session opening and creation in this class go through onNewChatSession. That
 * method resets voice and TTS, picks the input text, switches the model and then binds a new
 * StreamService, so code that needs the current service must read streamService again after a
 * switch. External routes and deep links enter through handleRouteInfo, which may wait for login
 * before handleRouteInfoInternal opens sessions, picks tasks and fills or sends the input. Screen
 * visibility, activity creation and login state start event-bus collectors and update one-time
 * flags kept in KimiKV.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTaskState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.llm.defaultModel
import com.garnolio.kimichat.mcp.McpToolDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.handleMarkdownLinkClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.CancelChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ChatSnippet
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.CheckSnippet
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ContinueMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Copy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.CreateNewChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.DeepLinkEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Dislike
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.EditMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ElemeMenuClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ElemeOrderClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.EnterNormalToolDetail
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ExitEditMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.FinishSnippetSelect
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Input
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.KimiClawEvents
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Like
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ListenMembershipQuota
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.LoadHistorySession
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.LoadShowCaseContent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.MarkdownLinkClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.MessageLoadMore
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.OnInputInterceptorTypeConfirm
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.OpenChatSession
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.OpenSession
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.RecommendPromptClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.RefreshChatSession
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.RetryGenerateMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.RetrySendMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ScrollTo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SelectAgentMode
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SelectModel
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Send
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendEditMessage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendWithFile
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ShowFeatureInfoDialog
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleUseSearch
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.TopTabClick
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ToolDetailState
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_dislike_success
import kimi.shared.generated.resources.chat_like_success
import kimi.shared.generated.resources.failed_to_regenerate
import kotlinx.coroutines.delay
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.biz_tip_mode
import kimi.shared.generated.resources.biz_title_quota
import kimi.shared.generated.resources.biz_title_quota_no_count
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.utils.isNewLine
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isImageGen
import com.garnolio.kimichat.data.config.resetAfterSend
import kimi.shared.generated.resources.waiting_for_upload
import com.garnolio.kimichat.chat.viewmodel.state.Chat2AgentState
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.getPlatform
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.subscription.getFeatureWithContext
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.create_new_chat
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.uploadFileFromKimiMiniPro
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiToolDialogOptions
import com.garnolio.kimichat.chat.viewmodel.state.MessageAlphaRender
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.uploadFileFromSystem
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.subscription.getDisplayName
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getCurrentMembership
import com.garnolio.kimichat.subscription.getFreeMembership
import com.garnolio.kimichat.subscription.getNextUpdatingDate
import com.garnolio.kimichat.subscription.getFreeNextUpdatingDate
import kimi.shared.generated.resources.confirm_i_know
import kimi.shared.generated.resources.feedback_failure
import kimi.shared.generated.resources.member_ppt_quata_free
import kimi.shared.generated.resources.member_ppt_quata_vip_android
import kimi.shared.generated.resources.operation_failed_tips
import kimi.shared.generated.resources.stop
import kimi.shared.generated.resources.stop_featured_task_tip
import kimi.shared.generated.resources.stop_task
import kotlinx.coroutines.CoroutineScope

/**
 * Works both as a sub view model of the delegate and as a ChatScreenViewModelListener. Events such
 * as CreateNewChat, SelectModel, TtsOpt, VoiceInputOpt and ChatTaskEvent are raised through
 * delegate.handleDelegateEvents rather than handled here directly.
 */
class ChatViewModel(val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Set by bindStreamService() in init and again on every onNewChatSession that is not skipped.
     * A lambda that must reach the current session's service therefore reads this property when it
     * runs, as configureCancelChatDialog does through chatViewModel.streamService.
     */
    var streamService: StreamService

    /**
     * Created by getMCPToolDispatcher, and only in the tool test environment; otherwise it stays
     * null unless it is assigned from outside.
     */
    var mcpToolDispatcher: McpToolDispatcher? = null

    /**
     * [streamService] 的绑定协程引用。
     * */
    var serviceBindJob: Job? = null

    /**
     * The pending delayed publish of snippet suggestions. onCheckSnippet cancels it on each call,
     * so only the latest input's matches appear after the 300 ms wait.
     */
    private var checkSnippetJob: Job? = null

    /**
     * Set by onActivityCreate. On Android it makes every later call on this instance do nothing;
     * on other platforms it has no effect.
     */
    private var alreadyCreated = false

    /**
     * Taps on the "Kimi" top tab in the current burst. It goes back to zero when it reaches 8, or
     * when resetJob fires one second after the last tap.
     */
    private var countOfClickTopTab: Int = 0

    /**
     * The one-second timer on mainScope that clears countOfClickTopTab; each tap that does not
     * reach 8 cancels and restarts it.
     */
    private var resetJob: Job? = null

    /**
     * The login, logout and model-config listeners are tied to kimiViewModelScope, so they stop
     * when that scope ends.
     */
    init {
        // 初始化，绑定一个 StreamService 实例。
        streamService = bindStreamService()

        // 每次登出，清除 Chat 数据
        runOnLogout(kimiViewModelScope) {
            Log.e(TAG) {
                "登出，清除 Chat 数据"
            }
            // clearAll empties the screen and then opens an empty Chat, which also binds a new
            // streamService.
            clearAll()
        }
        // 每次登录，重置 Slides 任务状态
        runOnLogin(kimiViewModelScope) {
            Log.e(TAG) {
                "登录，重置和账号相关的数据"
            }
            // A fresh SlidesTaskState drops the slides mode that was chosen under the previous
            // account.
            model.chatTasksState.slidesTaskState = SlidesTaskState()
        }
        ModelManager.runOnModelConfigChanged(kimiViewModelScope) { initialized ->
            // 若当前是新会话，使用默认模型，否则重新选取当前会话的模型。
            if (initialized && model.currentSession.isNewSession()) {
                val modelConfig = ModelManager.modelConfig
                model.onChatModelSelected(modelConfig.defaultModel())
            } else {
                // For an existing session, or before the config is initialized, ModelManager picks
                // the model for the current session and is given the previous selection to choose
                // from.
                model.selectedModel = ModelManager.getSelectedModel(
                    model.currentSession,
                    model.selectedModel,
                )
            }
        }

        // The draft is resumed before the saved mode is applied, because voice mode is restored
        // only when the input is still empty after resuming. Example: saved "voice" with a draft
        // "hello" gives Keyboard; saved "voice" with no draft gives Voice.
        val savedInputMode = KimiKV.default.getString(ChatModel.KEY_INPUT_MODE, "keyboard")
        model.resumeDraft()
        // 没有草稿时，如果保存的是语音模式，恢复为语音模式
        model.setChatInputMode(
            if (savedInputMode == "voice" && model.inputText.isEmpty())
                ChatEvents.ToggleInputMode.Voice
            else
                ChatEvents.ToggleInputMode.Keyboard,
        )

        // 1.4.0 起，无论以前是什么值，都重置为 1.0
        val boolean1_4_0Reset = KimiKV.user.getBoolean(KEY_TTS_SPEED_RESET, false)
        // The flag is kept in the per-user store and written together with the speed. The speed is
        // therefore forced to 1 once for each user store and then left to the user.
        if (boolean1_4_0Reset.not()) {
            KimiKV.user.putFloat(KEY_TTS_SPEED, 1f)
            KimiKV.user.putBoolean(KEY_TTS_SPEED_RESET, true)
        }

        // 监听 App 前后台切换事件
        kimiViewModelScope.launch {
            // App visibility changes are forwarded to onAppVisibleChanged for as long as the view
            // model scope lives.
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) { onAppVisibleChanged(it) }
        }
    }



    override fun onRegisterAllEvents() {
        register<Input> {
            onEventInput(it)
        }
        register<ContinueMessage> {
            continueMessage(it.messageItem)
        }
        register<Send> {
            // Send uses the files already attached in the model, while SendWithFile below passes
            // its own list. Both go through the same upload and quota checks in sendInputMessage.
            sendInputMessage(it.text, it.sendBy, model.fileModel.uploadFiles, it.resultBlock)
        }
        register<SendWithFile> {
            sendInputMessage(
                it.text,
                it.sendBy,
                it.uploadFiles,
                it.resultBlock
            )
        }
        register<RetrySendMessage> {
            retrySendMessage(it.messageItem)
        }
        register<CancelChat> {
            cancelChat()
        }

        register<OpenChatSession> {open->
            loadHistorySession(open.item, false,open.resultBlock,{})
        }

        // Unlike OpenChatSession, which passes the caller's result block, this passes neither
        // callback, but it first marks the enter method as HISTORY.
        register<LoadHistorySession> {
            ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.HISTORY)
            loadHistorySession(it.item, true, {}) {}
        }

        register<CreateNewChat> {
            createNewChat(
                it.kimiPlusId,
                it.showToast,
                it.clearInput,
                it.clearTask,
                clearUploadStatus = it.clearUploadStatus
            )
        }
        register<RefreshChatSession> {
            refreshChatSession(it.showLoading)
        }

        register<Copy> {
            ChatUtils.onCopy(it.enterMethod, it.messageItem, it.needShowToast)
        }

        register<ScrollTo> {
            model.scrollTo(it.position)
        }

        register<Like> {
            onMessageItemLike(it.messageItem)
        }
        register<Dislike> {
            onMessageItemDislike(it.enterMethod, it.messageItem, it.resultBlock)
        }

        register<LoadShowCaseContent> {
            loadShowCaseContent(it.case)
        }

        register<ToggleInputMode> {
            toggleInputMode()
        }

        register<RetryGenerateMessage> {
            retryGenerateMessage(it.messageItem)
        }

        register<EditMessage> {
            editMessage(it.messageItem, it.enterMethod)
        }
        register<ExitEditMessage> {
            exitEditMessage()
        }

        register<SendEditMessage> {
            onSendEditMessage(it.messageItem, it.editPrompt)
        }

        register<OpenSession> {
            onNewChatSession(NewChatSessionRequest(chat = it.item))
        }

        // When the chosen model needs its own session, a CreateNewChat that keeps uploads and
        // shows no toast is sent first, with the enter method marked CHANGE_MODEL. A Kimi+ model
        // is then routed like a deep link to pick its task and agent mode. The model selection is
        // applied last, after any new session exists.
        register<SelectModel> { selectModel ->
            val chatModelItem = selectModel.model
            val needCreateNewSession = model.needCreateNewSession(chatModelItem)
            if (needCreateNewSession) {
                ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.CHANGE_MODEL)
                delegate.handleDelegateEvents(
                    CreateNewChat(clearUploadStatus = false, showToast = false)
                )
            }
            if (chatModelItem.kimiPlusId.isNotEmpty()) {
                handleRouteInfo(
                    ChatRouteInfo(
                        kimiPlusId = chatModelItem.kimiPlusId,
                        agentMode = chatModelItem.agentMode,
                    )
                )
            }
            model.onChatModelSelected(chatModelItem)
        }

        register<TopTabClick> {
            onTopTabClick(it.tabName)
        }

        register<RecommendPromptClick> {
            onRecommendPromptClick(it.messageItem, it.item)
        }

        register<ElemeMenuClick> {
            clickElemeMenu(it.clickUrl, it.isButtonClick, it.title, it.messageItem)
        }

        register<ElemeOrderClick> {
            clickElemeOrder(it.clickUrl, it.messageItem)
        }

        register<ToggleUseSearch> {
            model.onToggleUseSearch()
        }

        register<ChatEvents.ToggleUseThinking> {
            model.onToggleUseThinking()
        }

        register<SelectAgentMode> {
            model.chatTasksState.selectAgentMode(it.agentMode.type)
        }

        register<FinishSnippetSelect> {
            onFinishSnippetSelect(it.enterMethod, it.snippet)
        }
        register<CheckSnippet> {
            onCheckSnippet(it.input)
        }
        register<ListenMembershipQuota> {
            onListenMembershipQuota(it)
        }

        register<MessageLoadMore> {
            streamService.loadMore()
        }

        register<EnterNormalToolDetail> {
            // Both ids must be non-empty. A missing message or block leaves the current tool
            // detail state unchanged.
            val messageId = it.message?.data?.id ?: ""
            val blockId = it.block?.id ?: ""
            if (messageId.isNotEmpty() && blockId.isNotEmpty()) {
                model.toolDetailState = ToolDetailState(
                    messageId = messageId,
                    blockId = blockId,
                )
            }
        }
        register<ChatSnippet> {
            // Opens the snippet panel; onFinishSnippetSelect closes it again.
            model.snippetState.visible = true
            ChatTracker.morePanelCommonPhraseClick()
        }

        register<DeepLinkEvent> {
            // The deep link goes through handleRouteInfo, so a route that needs login waits for
            // the login result.
            val routeInfo = KimiRouter.toChatRouteInfo(it.deepLink)
            handleRouteInfo(routeInfo)
        }
        register<ShowFeatureInfoDialog> {
            showFeatureInfoDialog(it.feature)
        }

        register<MarkdownLinkClick> {
            handleMarkdownLinkClick(it.messageId, it.url, it.fallback)
        }

        register<OnInputInterceptorTypeConfirm> {
            onInputInterceptorTypeConfirm(it.type)
        }

        // The bot's default chat is opened as a new session with the bot attached.
        // onNewChatSession skips its own history load when the request's bot has an id, so the
        // full history is loaded here afterwards.
        register<KimiClawEvents.PrepareKimiClaw> { event ->
            onNewChatSession(
                NewChatSessionRequest(
                    chat = Chat(event.bot.defaultChatId),
                    bot = event.bot
                )
            )
            streamService.loadHistory(LoadHistoryMode.All)
        }
    }




    /**
     * Carries out a choice the user confirmed in an input interceptor prompt. Slides opens a new
     * chat through the delegate, AgentUltra switches to the same model in normal agent mode, and
     * KimiClawSuspended opens the membership upgrade page.
     */
    private suspend fun onInputInterceptorTypeConfirm(type: InputInterceptorType) {
        when (type) {
            InputInterceptorType.Slides -> {
                delegate.handleDelegateEvents(
                    ChatEvents.CreateNewChat("", false, false),
                )
            }

            InputInterceptorType.AgentUltra -> {
                val selectedModel = model.selectedModel
                // The local model shadows the model property. ModelManager looks up the entry with
                // the same scenario, thinking flag and Kimi+ id but agent mode TYPE_NORMAL.
                // Selecting it runs the SelectModel handler, which may start a new session.
                val model = ModelManager.getModel(
                    selectedModel.scenario.name,
                    selectedModel.thinking,
                    selectedModel.kimiPlusId,
                    KimiPlus.AgentMode.Type.TYPE_NORMAL.name,
                )
                delegate.handleDelegateEvents(ChatEvents.SelectModel(model))
            }

            InputInterceptorType.KimiClawSuspended -> {
                kimiViewModelScope.launch {
                    // The route is built in a new coroutine on kimiViewModelScope, so this method
                    // returns before navigation happens.
                    val route = SubscriptionManager.buildMembershipsPageByConfig(
                        params = MembershipParams.buildUpgradeParams(
                            "kimiclaw_expired_upgrade",
                            KimiClawManager.kimiClawMembershipLevel,
                        ),
                    )
                    navigate(route = route)
                }
            }
        }
    }

    /**
     * Asks the stream service to continue the given message in the current request context; the
     * finish callback does nothing.
     */
    private fun continueMessage(message: MessageItem) {
        streamService.send(
            request = StreamRequest(
                action = StreamRequest.SendAction.ContinueChat(message = message),
                context = currentChatRequestContext(),
            ),
            onLoadFinish = {
            },
        )
    }

    /**
     * Offers saved snippets whose name equals the trimmed input, ignoring case; every other case
     * clears the suggestions. The last trimmed input for each session is kept in
     * SnippetManager.inputCache, so the same text entered again, in any case, clears the list
     * instead. Example: cache "mail" and input "Mail " gives an empty list; cache "mai" and input
     * "mail" with a snippet named "Mail" shows that snippet after 300 ms.
     */
    private fun onCheckSnippet(input: String) {
        // Cancelling first drops a pending publish from the previous input, so an older match
        // cannot appear after a newer input.
        checkSnippetJob?.cancel()
        val last = SnippetManager.inputCache[model.currentSession.id] ?: ""
        val trimInput = input.trim()
        if (input.isBlank() ||
            model.isVoiceInputMode() ||
            !SnippetManager.enable() ||
            SnippetManager.snippetList.items.isEmpty() ||
            last.equals(input.trim(), true)
        ) {
            model.snippetState.snippetRecommendList = SnippetList()
        } else {
            val exactMatchSnippets = SnippetManager.snippetList.items.filter { it.name.equals(trimInput, true) }
            // 如果存在匹配的名称，则显示推荐列表
            if (exactMatchSnippets.isNotEmpty()) {
                Log.d("ChatViewModel") { "onCheckSnippet: ${exactMatchSnippets.size} items found for input: $input" }
                // Tracking fires at once, even if the next input cancels the delayed publish.
                SnippetTracker.snippetRecommend(exactMatchSnippets)
                checkSnippetJob = moleculeScope.launch {
                    delay(300L)
                    model.snippetState.snippetRecommendList = SnippetList(exactMatchSnippets)
                }
            } else {
                model.snippetState.snippetRecommendList = SnippetList()
            }
        }
        // The cache is updated in every branch, including blank input, which stores an empty
        // string.
        SnippetManager.inputCache[model.currentSession.id] = trimInput
    }

    /**
     * 监听会员信息
     */
    private fun onListenMembershipQuota(event: ChatEvents.ListenMembershipQuota) {
        // Listens until a fetched subscription gives the feature quota again; then the message's
        // stream-start snapshot is dropped so its "used up" tip hides, and the listener stops.
        KimiEventBusCore.collect(
            kimiViewModelScope,
            KimiEventKeys.FETCHED_SUBSCRIPTION,
        ) { _ ->
            val notEnough = with(SubscriptionManager) {
                getMemberships(event.feature).notEnoughLeftCount()
            }
            if (!notEnough) {
                KimiDataCenter.streamingMessageMembershipsSnapshotMap.remove(event.messageId)
                unCollect()
            }
        }
    }

    /**
     * Fills the input with the chosen snippet's full text and switches to keyboard mode. A null
     * snippet, or one with blank content, only closes the panel. The full content is fetched under
     * a loading indicator; selected starts as the passed snippet and is replaced by what
     * ensureFullContent returns.
     */
    private suspend fun onFinishSnippetSelect(query: String, snippet: SnippetItem?) {
        if (snippet != null && !snippet.content.isNullOrBlank()) {
            var selected: SnippetItem = snippet
            executeWithLoading {
                selected = SnippetManager.ensureFullContent(snippet)
                true
            }
            model.inputText = selected.content
            model.inputMode = ToggleInputMode.Keyboard
            SnippetTracker.snippetSelect(query, selected.id)
        }
        // The snippet panel closes in every case.
        model.snippetState.visible = false
    }


    /**
     * Handles a tap on a suggestion under a reply. The tap regenerates an image, continues the
     * answer, or sends the suggested prompt as a new user message.
     */
    private suspend fun onRecommendPromptClick(message: MessageItem, prompt: RecommendPromptItem) {
        when (prompt) {
            is RecommendPromptItem.ImageRegenerate -> {
                // The question is the latest user message that is the parent of the tapped reply.
                // If none is found, a failure toast is shown instead.
                val question = model.chatMessages.list.lastOrNull {
                    it.isUser() && it.isParentOf(message)
                }
                if (question != null) {
                    val prompt = decodeUrlPrompt(question.userContent)
                    // The aspect ratio of the original image is reused, with 1:1 as the fallback
                    // when the message has none.
                    val aspectRatio = message.getImageGenerateRatio() ?: Tool.GenImage.Ratio.RATIO_1_1
                    // Dispatching a Send event goes through the Send handler, so any files
                    // attached in the model are sent as well. The result goes to
                    // onRecommendPromptResult.
                    dispatchEvent(ChatEvents.Send(
                        text = prompt,
                        sendBy = SendBy.ReGenPrompt(aspectRatio)
                    ) {
                        onRecommendPromptResult(it)
                    })
                } else {
                    showToast(getStringResource(Res.string.failed_to_regenerate))
                }
            }

            RecommendPromptItem.ContinueAnswer -> {
                streamService.send(
                    request = StreamRequest(
                        action = StreamRequest.SendAction.ContinueChat(
                            message = message
                        ),
                        context = currentChatRequestContext(),
                    ),
                    onLoadFinish = {
                    },
                )
            }

            is RecommendPromptItem.Normal -> {
                // A follow-up on a deep research reply selects the deep research task before
                // sending, so the task snapshot taken in sendInputMessage includes it.
                if (message.isDeepResearch()) {
                    model.chatTasksState.startTask(ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH))
                }
                ChatTracker.clickRecommendPrompt(
                    conversationId = model.currentSession.id,
                    item = message,
                    isSearchResponse = prompt.prompt.type == RecommendPromptType.FORCE_SEARCH.value
                )
                sendInputMessage(
                    prompt.prompt.text,
                    SendBy.RecommendPrompt(prompt),
                    model.fileModel.uploadFiles,
                )
            }
        }
    }

    /**
     * Switches between keyboard and voice input. The tracker receives true when the mode after the
     * switch is Voice.
     */
    fun toggleInputMode() {
        Log.d(tag = "ChatViewModel") { "toggleInputMode ${model.inputMode::class.simpleName}" }
        if (model.inputMode.isKeyboard()) {
            model.setChatInputMode(ToggleInputMode.Voice)
        } else {
            model.setChatInputMode(ToggleInputMode.Keyboard)
        }
        ChatTracker.clickInputModeSwitch(model.inputMode == ToggleInputMode.Voice)
    }


    /**
     * Toggles the like. voteUp is true when the item was not liked before, so the same tap adds or
     * removes the like, and the success toast shows only when one is added.
     */
    fun onMessageItemLike(
        item: MessageItem,
        lambda: (Boolean) -> Unit = {
        },
    ) {
        val voteUp = !item.isVoteUp()
        // Passing true selects an up vote; the callback's value tells whether the vote succeeded.
        streamService.vote(item, true) {
            if (it) {
                if (voteUp) {
                    showToast(getStringResource(Res.string.chat_like_success))
                }
                // The voted item gets the new state; other messages keep theirs, as the server does.
                applyLocalVote(item, ChatMessage.Vote.VOTE_UP, voteUp)
                handleLikeResult(voteUp, item, this, lambda, true)
            } else {
                // On failure the caller's lambda runs with false; on success it is reported through
                // the like result handling.
                lambda.invoke(false)
            }
        }
    }

    /**
     * Mirrors onMessageItemLike with a down vote. query is the enter method from the Dislike event
     * and is passed on as the reason for tracking.
     */
    fun onMessageItemDislike(
        query: String,
        item: MessageItem,
        lambda: (Boolean) -> Unit = {
        },
    ) {
        val voteDown = !item.isVoteDown()
        streamService.vote(item, false) {
            if (it) {
                if (voteDown) {
                    showToast(getStringResource(Res.string.chat_dislike_success))
                    // Only a dislike being added asks for its reason (the feedback dialog), not
                    // one being removed.
                    handleDislikeResult(query, true, item, this, lambda, true)
                }
                // As for likes: only the disliked item gets the new state.
                applyLocalVote(item, ChatMessage.Vote.VOTE_DOWN, voteDown)
            } else {
                lambda.invoke(false)
            }
        }
    }

    /**
     * Shows a vote locally: [item] gets [vote] (or loses it when [on] is false); the other
     * messages keep the votes the server holds for them.
     */
    private fun applyLocalVote(item: MessageItem, vote: ChatMessage.Vote, on: Boolean) {
        // The whole list is rebuilt and handed to updateMessages; only the message with the same
        // id gets a copy with the new vote. Example: removing a like (on false) sets
        // VOTE_UNSPECIFIED, not VOTE_DOWN.
        model.updateMessages(model.chatMessages.list.map { message ->
            when {
                // By id: the stream may already have replaced the item with its voted copy.
                message.data.id == item.data.id -> message.copy(
                    data = message.data.copy(_vote = if (on) vote else ChatMessage.Vote.VOTE_UNSPECIFIED)
                )
                else -> message
            }
        })
    }

    /**
     * The text is given to addDraft first. needResumeDraft then runs resumeDraft after the draft
     * was added, and needFocus raises the keyboard.
     */
    private fun onEventInput(event: Input) {
        model.addDraft(event.text)
        if (event.needResumeDraft) {
            model.resumeDraft()
        }
        if (event.needFocus) {
            model.setKeyboard(true)
        }
    }


    /**
     * 流服务
     * */

    /**
     * 显示功能介绍弹窗
     */
    private fun showFeatureInfoDialog(feature: Feature) {
        val tipMode = getStringResource(Res.string.biz_tip_mode)
        val quotaTitle = getStringResource(Res.string.biz_title_quota)
        val quotaNoCountTitle = getStringResource(Res.string.biz_title_quota_no_count)
        // All strings are resolved before the dialog builder runs. The slides mode name is passed
        // only while the slides task is selected; otherwise an empty string is passed.
        val slidesMode = if (model.chatTasksState.selectedTask.isSlides()) {
            getStringResource(
                model.chatTasksState.slidesTaskState.mode.resId,
            )
        } else {
            ""
        }
        showDialog {
            configureFeatureInfoDialog(
                feature, tipMode, quotaTitle, quotaNoCountTitle, slidesMode
            )
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        // Every time the screen becomes visible, the four collectors are re-registered and the
        // earlier ones cancelled. Each one clears the sticky event first, then swaps in a new key,
        // so an event posted while the screen was hidden is not replayed.
        if (visible) {
            visibleJobs.forEach { it.cancel() }
            visibleJobs.clear()
            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(chatEventBus)
                // 重新创建key，旧的粘性事件不再下发
                chatEventBus = LiveEventKey("chatEventBus")
                KimiEventBusCore.collect(chatEventBus, isSticky = true) { event ->
                    delegate.handleDelegateEvents(event)
                }
            }
            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(referenceClick)
                referenceClick = LiveEventKey("reference_click")
                KimiEventBusCore.collect(referenceClick, isSticky = true) { data ->
                    openRagReference(data)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imageDownloadClick)
                imageDownloadClick = LiveEventKey("imageDownloadClick")
                KimiEventBusCore.collect(imageDownloadClick, isSticky = true) { state ->
                    if (model.kimiCallState.isEvaluateShowing()) {
                        return@collect
                    }
                    model.kimiCallState.closeKimiCallYou(false)
                    checkImagePermissionAndSave(state)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(tableShareClick)
                tableShareClick = LiveEventKey("tableExportFileClick")
                KimiEventBusCore.collect(tableShareClick, isSticky = true) { state ->
                    // The keyboard is hidden first so the share panel is not drawn beneath it.
                    model.setKeyboard(false)
                    model.fileModel.imageTableShareState = state
                }
            }
        } else {
            // Hiding the screen closes both call panels. The collectors keep running until the
            // next visible call cancels and replaces them.
            model.kimiCallState.closeEvaluate()
            model.kimiCallState.closeKimiCallYou(true)
        }
    }

    /**
     * Holds the four collector jobs started by the last visible call. It is declared below the
     * init block, which is fine because it is only read when onVisibleChange runs.
     */
    private val visibleJobs = mutableListOf<Job>()

    /**
     * Opening the drawer closes the evaluation panel; closing the drawer changes nothing.
     */
    override fun onDrawerVisibleChange(visible: Boolean) {
        if (visible) {
            model.kimiCallState.closeEvaluate()
        }
    }


    /**
     * 启动
     * */
    override fun onActivityCreate() {
        // On Android only the first call on this instance does the work. On other platforms every
        // call registers the collectors again and repeats the like-dialog check.
        @Suppress("ControlFlowWithEmptyBody") if (isAndroid() && alreadyCreated) {
        } else {
            alreadyCreated = true
            kimiViewModelScope.launch {
                // Reference taps are collected here without the sticky flag, unlike the collector
                // that onVisibleChange registers.
                KimiEventBusCore.collect(referenceClick) { data ->
                    openRagReference(data)
                }
            }
            // 图片下载
            kimiViewModelScope.launch {
                KimiEventBusCore.collect(imageDownloadClick, isSticky = true) { state ->
                    checkImagePermissionAndSave(state)
                }
            }

            // onActivityCreateLoad runs in its own coroutine, so the collection it starts does not
            // hold up the rest of this method.
            kimiViewModelScope.launch {
                onActivityCreateLoad()
            }

            // The dialog shows only when the continuous-activity rule in canActiveShowLikeDialog
            // passes. The show is recorded through UserChatStuffManager, whose likeDialogShow()
            // both rules check.
            if (canActiveShowLikeDialog()) {
                ChatTracker.likeDialogShow("rate_active")
                UserChatStuffManager.likeDialogShowMethod = "rate_active"
                UserChatStuffManager.recordLikeDialogShow()
                model.showRatingDialog()
            }
            model.chatPageType = ChatPageType.Normal
        }
    }

    /**
     * Reads the first-startup flag once and clears it when the app first becomes visible, so the
     * ice-break dialog sees it as true at launch only.
     */
    private suspend fun onActivityCreateLoad() {
        var isFirstStartup = KimiKV.default.getBoolean(KEY_FIRST_STARTUP, true)
        IceBreakDialogManager.updateFirstStartUp(isFirstStartup)
        // The collection is sticky, so a visibility event posted before this call is delivered
        // too. The flag is written to KimiKV only on the first visible event.
        KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE, true) { visible ->
            if (visible && isFirstStartup) {
                isFirstStartup = false
                KimiKV.default.putBoolean(KEY_FIRST_STARTUP, false)
                IceBreakDialogManager.updateFirstStartUp(false)
            }
        }
    }

    /**
     * 重试round生成
     * */
    private fun retryGenerateMessage(messageItem: MessageItem) {
        // This sends a Regenerate action for the given message, using the current request context.
        // The result is handed to ignoreRetryResult.
        streamService.send(
            request = StreamRequest(
                action = StreamRequest.SendAction.Regenerate(
                    message = messageItem
                ), currentChatRequestContext()
            ), onLoadFinish = {
                ignoreRetryResult(it)
            })
    }

    /**
     * eleme菜单点击
     * */
    private fun clickElemeMenu(
        name: String, isOrder: Boolean, file: String, message: MessageItem
    ) {
        // onElemeMenuClick runs in a new coroutine, so the tracker below fires before it finishes.
        // name carries the click URL, isOrder the button-click flag and file the title, as the
        // ElemeMenuClick handler passes them.
        kimiViewModelScope.launch {
            onElemeMenuClick(name, file, isOrder)
        }
        if (isOrder) {
            ElemeTracker.elemeCardOrderClick(message.data.id)
        } else {
            ElemeTracker.elemeCardPicClick(message.data.id)
        }
    }

    /**
     * eleme点餐点击
     */
    private fun clickElemeOrder(command: String, message: MessageItem) {
        // The command is opened as a web page URL.
        appService.openWebPageImpl(
            WebPageConfig(
                url = command,
            )
        )
        ElemeTracker.elemeCheckOrderClick(message.data.id)
    }

    /**
     * 退出编辑模式
     */
    private fun exitEditMessage() {
        // Leaves edit mode: the edited message goes back to MessageItem.empty, the input is
        // cleared and the keyboard is hidden.
        model.isEditMessageMode = false
        model.currentEditMessage = MessageItem.empty
        model.inputText = ""
        model.setKeyboard(false)
    }

    /**
     * 编辑消息案例
     */
    private fun editMessage(groupModelItem: MessageItem, fromType: String) {
        // The message text is decoded with decodeUrlPrompt before it fills the input. The selected
        // task is cleared with startTask(null), and keyboard mode is forced so the edit can be
        // typed.
        model.inputText = decodeUrlPrompt(groupModelItem.contentString())
        model.chatTasksState.startTask(null)
        model.inputMode = ChatEvents.ToggleInputMode.Keyboard
        model.currentEditMessage = groupModelItem
        model.isEditMessageMode = true
        model.setKeyboard(true)
        // The reply found here is the latest assistant message whose parentId is the edited
        // message's id. It is used only for tracking and may be null.
        val chatResponse = model.chatMessages.list.lastOrNull { groupModelItemItem ->
            (groupModelItemItem.data.parentId == groupModelItem.data.id && groupModelItemItem.isAssistant())
        }
        ChatTracker.editMessage(
            item = groupModelItem,
            previous = chatResponse,
            plus = model.currentSession.kimiPlus,
            enterMethod = fromType
        )
    }

    private suspend fun onSendEditMessage(editMessage: MessageItem, content: String) {
        // Edit mode is left even when the content was blank and nothing was sent.
        doOnSendEditMessage(editMessage, content)
        exitEditMessage()
    }



    private suspend fun doOnSendEditMessage(
        item: MessageItem,
        content: String
    ) {
        if (content.isBlank()) {
            return
        }
        // Voice input is reset and TTS is prepared before sending, the same two steps that
        // sendInputMessage and retrySendMessage take.
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Edit(item, content),
                currentChatRequestContext()
            )
        ) {
            // A failed edit drops the local message list state by reloading the chat from the
            // server.
            if (!it) {
                refreshChatSession(false)
            }
        }
    }

    private suspend fun retrySendMessage(item: MessageItem) {
        //reset
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        // The task snapshot is exported as for the send button, so a retry carries the task state
        // selected now, not the one the failed message had.
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Retry(item),
                currentChatRequestContext(
                    taskSnapshot = model.chatTasksState.exportState(ChatEvents.SendBy.SendBtn),
                    sendBy = ChatEvents.SendBy.SendBtn
                )
            )
        )
    }

    /**
     * Builds and sends one user message from text and attachments. An attachment that has no
     * attachment object or is not parsed yet stops the send with a toast, before any state
     * changes. The task state is exported once, and that same snapshot goes into both the message
     * action and the request context, so a task reset after the send does not change what is sent.
     */
    internal suspend fun sendInputMessage(
        input: String,
        sendBy: ChatEvents.SendBy,
        attachmentList: List<FileUploadInfo>,
        onResult: (Boolean) -> Unit = {}
    ) {
        //检查上传文件异常
        if (attachmentList.any { it.attachment == null || !it.fileParsed() }) {
            showToast(Res.string.waiting_for_upload)
            return
        }
        val nowTasksState = model.chatTasksState.exportState(sendBy)
        val selectTask = nowTasksState.selectedTask
        val taskKimiPlus = model.chatTasksState.taskKimiPlus
        //生图判断次数
        if (selectTask.isImageGen() && !SubscriptionManager.checkImageGen()) {
            return
        }
        // The task prompt is built from the raw input, and then leading and trailing whitespace
        // and newline characters are stripped. Example: if buildTaskPrompt returns "\n hi \n"
        // unchanged, finalContent is "hi".
        val content = nowTasksState.buildTaskPrompt(input)
        val finalContent = content.trim { it.isWhitespace() || it.isNewLine() }
        // When the selected task needs a fresh session, the draft is cleared and a new chat opens
        // first. An agent task puts its Kimi+ on that chat so the new session belongs to it.
        if (model.isSendWithNewChat(selectTask)) {
            model.clearDraft()
            val request = NewChatSessionRequest(
                chat = if (selectTask.isAgent()) {
                    Chat(
                        _kimiPlus = KimiPlusDataCenter.getKimiPlus(
                            selectTask.kimiplusId
                        )
                    )
                } else {
                    Chat()
                },
            )
            onNewChatSession(request)
        }
        // Tasks marked resetAfterSend clear the task bar, except for sends from the PC launcher;
        // the snapshot exported above is not affected.
        if (selectTask.resetAfterSend() && sendBy !is ChatEvents.SendBy.PcLauncher) {
            model.chatTasksState.reset()
        }
        // reset
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))

        // An empty text block is left out. Example: blank input with two parsed files gives two
        // file blocks, while "hi" with one file gives the text block followed by the file block.
        val textBlock = Block(
            _text = TextBlock(content = if (finalContent.isBlank()) "" else finalContent)
        )
        val attachmentBlocks = attachmentList.filter { it.attachment != null }
            .map { Block(_file = it.attachment) }
        val joinBlock =
            if (textBlock.text.content.isEmpty()) attachmentBlocks else listOf(textBlock) + attachmentBlocks
        // The message carries the task's Kimi+ id and name, and the send result is passed to
        // onResult.
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Send(
                    ChatMessage(
                        role = Role.user, blocks = joinBlock,
                        _kimiPlus = KimiPlusBrief(
                            taskKimiPlus.id,
                            name = taskKimiPlus.name
                        ),
                    ),
                    nowTasksState
                ),
                currentChatRequestContext(
                    fileUploads = attachmentList,
                    taskSnapshot = nowTasksState,
                    sendBy = sendBy
                )
            )
        ) {
            onResult.invoke(it)
        }
    }



    /**
     * Stops the current generation. With no messages nothing happens, and during an agent replay
     * only the replay stream stops. If the last message maps to a Feature in this session, a
     * confirmation dialog decides; otherwise the stream is cancelled at once.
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
            // The keyboard is hidden while the dialog shows; the stop button set up in
            // configureCancelChatDialog cancels the stream.
            model.setKeyboard(false)
            showDialog {
                configureCancelChatDialog(this@ChatViewModel)
                // Keeping the generation going only restores the keyboard.
                onLeftButtonClick {
                    model.setKeyboard(true)
                }
                dismissOnClickOutside(false)
            }
        } else {
            streamService.cancel()
        }
    }

    /**
     * Opens chat as a session, or an empty Chat when it is null. onNewChatSession calls
     * resultBloack with true once the session is set up, and calls scrollToBottom instead when it
     * skips the request as the current session.
     */
    suspend fun loadHistorySession(
        chat: Chat?,
        sendMessage: Boolean = true,
        resultBloack: (Boolean) -> Unit,
        scrollToBottom: () -> Unit
    ) {
        val target = chat ?: Chat()
        val newEvent = NewChatSessionRequest(
            chat = target,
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

    /**
     * During an agent replay this never switches session: if the replay result is to be shown, all
     * replay messages appear and the loading is hidden; otherwise the replay stream starts.
     * Outside a replay, a null chat does nothing.
     */
    fun createNewKimiChat(chat: Chat?) {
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

        if (chat != null) {
            //非 agent 则新建
            kimiViewModelScope.launch {
                // The draft kept for this chat is cleared before the session opens.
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

    /**
     * Opens a new session, with a Kimi+ bot if an id is given. With clearInput false the current
     * input text is carried into the new session; with clearInput true the input and the draft are
     * cleared.
     */
    suspend fun createNewChat(
        kimiPlusId: String = "",
        showToast: Boolean = true,
        clearInput: Boolean = true,
        clearTask: Boolean = true,
        clearUploadStatus: Boolean = true,
    ) {
        WelcomeServiceManager.init()
        model.clearCommunityStatus()

        // The draft is always cleared when leaving a new session, or when the input is cleared
        // too.
        if (model.currentSession.isNewSession() || clearInput) {
            model.clearDraft(Chat())
        }
        // An empty id gives a default KimiPlus; otherwise the bot is looked up by its id.
        val bot = if (kimiPlusId.isEmpty()) {
            KimiPlus()
        } else {
            KimiPlusDataCenter.getKimiPlus(kimiPlusId)
        }
        val chat = Chat(_kimiPlus = bot)

        //默认创建新会话是继续沿用之前的（草稿）输入内容
        val contentToApply = if (clearInput) "" else model.inputText

        // Example: with input "draft text" and clearInput false, contentToApply is "draft text",
        // so onNewChatSession sets it as the input instead of resuming a draft.
        onNewChatSession(
            NewChatSessionRequest(
                chat = chat,
                showNewChatToast = showToast,
                clearInput = clearInput,
                clearUploadStatus = clearUploadStatus,
                clearTask = clearTask,
                clearDraft = clearInput,
                lastSessionText = contentToApply,
            )
        )
    }

    /**
     * Reloads the history from the server only. The loading indicator, if shown, is hidden in the
     * load callback.
     */
    internal fun refreshChatSession(showLoading: Boolean) {
        if (showLoading) {
            showLoading("")
        }
        streamService.loadHistory(LoadHistoryMode.Remote) {
            if (showLoading) {
                hideLoading()
            }
        }
    }

    /**
     * The same-session check compares ids only when skipSameSession is set. A skipped request runs
     * skipBlock and nothing else.
     */
    internal suspend fun onNewChatSession(request: NewChatSessionRequest) {
        Log.d("ChatViewModel") { "onNewChatSession: $request" }
        if (request.skipSameSession && request.chat.id == model.currentSession.id) {
            Log.e("ChatViewModel") { "onNewChatSession skip" }
            request.skipBlock()
            return //不处理
        }
        // The new-chat toast shows only for chats without an id. On desktop it names the shortcut,
        // ⌘+K on mac and Ctrl+K on windows, and no shortcut elsewhere.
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
        // From here on every request is handled the same way: TTS and voice input are reset, the
        // chat-to-agent state and the order pull flags are cleared, and the page type returns to
        // Normal before the input is chosen.
        ChatContext.Current.fixChatEnterMethod()
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        // reset
        model.chatToAgentState = Chat2AgentState()
        ElemeOrderPullManager.clearFlags()
        model.chatPageType = ChatPageType.Normal
        // The input is chosen in priority order. With clearInput and an empty chat id it is
        // cleared and the keyboard hidden. Otherwise a non-empty lastSessionText is used, and
        // failing that the target chat's draft is resumed. Example: opening a history chat with an
        // id resumes its draft even when clearInput is true.
        when {
            //清空输入内容
            request.clearInput && request.chat.id.isEmpty() -> {
                model.inputText = ""
                model.setKeyboard(false)
            }
            //外部传入内容
            request.lastSessionText.isNotEmpty() -> {
                model.inputText = request.lastSessionText
            }
            else -> {
                model.resumeDraft(request.chat)
            }
        }
        // The model switches session before the stream service is rebound below, and the community
        // image upload, if any, starts after the switch.
        model.onNewChatSession(request)
        if (!request.fromAskKimi) {
            // Routes from "ask_kimi" skip the community image upload.
            checkUploadImage()
        }

        streamService = bindStreamService()

        // History loads only for a chat with an id and a bot without an id. Example: id "abc" with
        // an empty bot id loads all history; an empty chat id, or a KimiClaw request whose bot has
        // an id, loads nothing here.
        val isNotNew = !request.chat.id.isBlank() && request.bot.id.isEmpty()
        if (isNotNew) {
            streamService.loadHistory(LoadHistoryMode.All)
        }
        // resultBlock receives true once the switch is done.
        request.resultBlock(true)
    }

    /**
     * Uploads a remote image by its link: only the mime type, a generated name and the entrance
     * tag are filled in, sizes stay zero.
     */
    private fun uploadImageFromLink(url: String) {
        val media = MediaResult(
            uri = url,
            path = "",
            type = "image/*",
            size = 0L,
            name = "KIMI" + currentTimeMillis() + ".jpeg",
            from = "ENTRANCE_UPLOAD_PHOTO",
        )
        FileUploader.uploadFile(delegate.uploadContext, media, delegate.fileCallback)
        // The start signal is sent after the single upload is queued.
        delegate.fileCallback.onAllFileStart()
    }

    /**
     * Uploads the image of the community chat held by the model when it has a non-empty imageUrl;
     * a missing chat or url does nothing.
     */
    private fun checkUploadImage() {
        val chat = model.communityChat ?: return
        val imageUrl = chat.imageUrl ?: return
        if (imageUrl.isNotEmpty()) {
            kimiViewModelScope.launch {
                uploadImageFromLink(imageUrl)
            }
        }
    }

    // 连续活跃天数与当日启动次数符合配置且未展示过点赞弹窗时返回true，反之false
    private fun canActiveShowLikeDialog(): Boolean {
        // Every count check is an equality test. Example: with requiredActiveDays 3 and
        // maxTriggerTimes 2, the dialog can show only on the second launch of a day with exactly
        // three continuous active days; the third launch that day fails.
        val popupConfig = ConfigManager.getConfig().system.popupConfig._continuousActive
        if (popupConfig == null || !popupConfig.enabled) {
            return false
        }

        // 判断连续活跃天数是否符合配置
        if (UserChatStuffManager.getContinueActiveDays() != popupConfig.requiredActiveDays.toLong()) {
            return false
        }

        // 判断当日唤端次数是否符合配置
        if (KimiDataCenter.getAppLaunchInfo().todayLaunchTimes != popupConfig.maxTriggerTimes.toLong()) {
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
        // Example: with maxTriggerTimes 5, this passes only when the recorded like count is
        // exactly 5. handleLikeResult records the like before asking, so the fifth like can open
        // the dialog.
        val popupConfig = ConfigManager.getConfig().system.popupConfig._likesReminder
        Log.d("ChatViewModel"){"ConfigManager.config.value.config.system.popupConfig._likesReminder " + popupConfig?.enabled}
        if (popupConfig == null || !popupConfig.enabled) {
            return false
        }
        // 判断用户对话点赞次数是否符合展示要求
        Log.d("ChatViewModel"){"canLikesShowLikeDialog recordUserLikeTimes " + UserChatStuffManager.getLikeTimes()}
        if (UserChatStuffManager.getLikeTimes() != popupConfig.maxTriggerTimes.toLong()) {
            return false
        }

        // 判断是否已经展示过点赞弹窗
        if (UserChatStuffManager.likeDialogShow()) {
            return false
        }

        return true
    }



    /**
     * Routes that need login wait for it. requestLogin runs, and on LOGIN_SUCCESS the route
     * continues in handleRouteInfoInternal without a second login check; any other result drops
     * the route.
     */
    suspend fun handleRouteInfo(info: ChatRouteInfo) {
        if (info.needLogin() && !AccountManager.isLogin()) {
            requestLogin(kimiViewModelScope, "routeInInfo") { result ->
                handleRouteLoginResult(this, info, result)
            }

        } else {
            handleRouteInfoInternal(info)
        }
    }

    /**
     * Applies a route in a fixed order: web page, KimiClaw, session, task, call, camera, input
     * text, files, keyboard, auto send and model popup. Only the scene check and the KimiClaw step
     * end the route early; the other steps are independent, and several of them can apply at once.
     */
    internal suspend fun handleRouteInfoInternal(info: ChatRouteInfo) {
        if (info.scene == "christmas2025") {
            Log.w("ChatViewModel") { "handleRouteInfoInternal: christmas2025 deprecated" }
            return // 功能已下线
        }
        // A URL route opens a new chat first, and then the web page on top of it.
        if (info.url.isNotEmpty()) {
            createNewChat(showToast = info.createNewToast)
            appService.openWebPageImpl(WebPageConfig(info.url))
        }

        if (info.needEnterKimiClaw) {
            delegate.handleDelegateEvents(ChatEvents.KimiClawEvents.EnterKimiClaw(botId = info.botId))
            return
        }

        // A route with a chat id opens that chat, and createNew without an id opens a new one. The
        // new-chat toast appears only when createNew and createNewToast are both set.
        if (info.chatId.isNotEmpty() || info.createNew) {
            val kimiPlus = KimiPlusDataCenter.getKimiPlus(info.kimiPlusId)
            val extras = NewChatSessionRequest(
                chat = Chat(
                    id = info.chatId,
                    _kimiPlus = kimiPlus
                ),
                showNewChatToast = info.createNew && info.createNewToast,
                fromAskKimi = info.from == "ask_kimi"
            )
            onNewChatSession(extras)
        }

        val taskBarList = ChatTasksDataCenter.sortedChatTasks

        // The task is chosen by the first rule that applies: a task type named in taskAction, a
        // slides Kimi+, a task with the route's Kimi+ id, or else a showcase id.
        if (info.taskAction.type.isNotEmpty()) {
            // The task type is matched by its enum name. Example: type "TASKBAR_TYPE_SLIDES"
            // matches the task whose type is TaskbarType.TASKBAR_TYPE_SLIDES, and a name not in
            // the list selects nothing.
            val taskBar = taskBarList.firstOrNull { it.type.name == info.taskAction.type }
            if (taskBar != null) {
                // An agent mode number of 0 or less falls back to TYPE_NORMAL.
                val agentModeType = if (info.taskAction.agentModeType.number > 0) {
                    info.taskAction.agentModeType
                } else {
                    KimiPlus.AgentMode.Type.TYPE_NORMAL
                }
                val taskEvent = ChatTaskEvent.SelectTask(
                    task = taskBar,
                    agentMode = agentModeType
                )
                delegate.handleDelegateEvents(taskEvent)
            }
        } else if (KimiPlusDataCenter.getKimiPlus(info.kimiPlusId).isSlides(true)) {
            val taskBar = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_SLIDES)
            delegate.handleDelegateEvents(
                ChatTaskEvent.SelectTask(
                    task = taskBar
                )
            )
        } else if (info.kimiPlusId.isNotEmpty()) {
            val taskBar = taskBarList.firstOrNull { it.kimiplusId == info.kimiPlusId }
            if (taskBar != null) {
                delegate.handleDelegateEvents(
                    ChatTaskEvent.SelectTask(
                        task = taskBar,
                        agentMode = info.agentMode
                    )
                )
            } else {
                // A Kimi+ id with no task in the sorted list selects nothing; only debug builds
                // show a toast about it.
                if (AppEnv.isDebug()) {
                    showToast("下发taskBar列表不包含kimiplus${info.kimiPlusId}，已经被过滤")
                }
            }
        } else if (info.showcaseId.isNotEmpty()) {
            delegate.handleDelegateEvents(ChatEvents.ShowcaseEvent(info.showcaseId))
        }
        info.callRouteItem?.let { item ->
            delegate.handleDelegateEvents(
                ChatEvents.ChatCall(
                    ChatEvents.ChatCall.GotoCall(
                        topicId = item.topic,
                        from = "showcasebutton"
                    )
                )
            )
        }

        // With camera permission the camera image is taken at once; otherwise the permission check
        // runs first. Both carry the route's mode.
        info.cameraRouteItem?.let { item ->
            val sendBy = if (hasCameraPermission()) {
                ChatEvents.SendFileOpt.SendCameraImage
            } else {
                ChatEvents.SendFileOpt.CheckCameraPermission
            }
            delegate.handleDelegateEvents(
                ChatEvents.SendFileOpt(
                    sendBy,
                    mode = item.mode
                )
            )
        }

        // Text without autoSend fills the input in keyboard mode; with autoSend it is sent further
        // down instead.
        if (info.text.isNotEmpty() && !info.autoSend) {
            model.inputText = info.text
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            ChatTracker.importExternalText(info.text)
        }

        // External file items need login first and are uploaded only on LOGIN_SUCCESS. uploadInfo
        // entries are added to the attachments only when there are no file items.
        if (info.fileItems.isNotEmpty()) {
            // 需要登录状态
            requestLogin(kimiViewModelScope, "external_file") { result ->
                handleInternalRouteLoginResult(this, info, result)
            }
        } else if (info.uploadInfo.isNotEmpty()) {
            model.fileModel.uploadFiles.addAll(info.uploadInfo)
        }

        if (info.files.isNotEmpty()) {
            // The route's files are wrapped with newParsedFile before checkAllFilesParsed runs
            // over the whole attachment list.
            model.fileModel.uploadFiles.addAll(info.files.map { FileUploadInfo.newParsedFile(it) })
            model.fileModel.checkAllFilesParsed()
        }

        if (!info.kimiMiniPro.isEmpty()) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            uploadFileFromKimiMiniPro(delegate.fileCallback, info.kimiMiniPro)
        }

        if (info.autoKeyboard) {
            model.setKeyboard(true)
        }
        // Auto send clears the draft and sends the text with every attachment now in the model,
        // including those added above. The input is cleared only when the send succeeds.
        if(info.autoSend && info.text.isNotEmpty()) {
            model.clearDraft()
            sendInputMessage(
                input = info.text,
                sendBy = ChatEvents.SendBy.RouteIn,
                attachmentList = model.fileModel.uploadFiles,
                onResult = { success ->
                    clearInputOnSuccess(success)
                })
        }
        if(info.showModelPopup) {
            model.showModelPopup = true
        }
    }

    /**
     * Opens a new chat without a toast and then sends the showcase as a Case action. The request
     * is built after createNewChat, so it uses the new session's context and the newly bound
     * streamService.
     */
    private suspend fun loadShowCaseContent(showcase: MobileHomepageShowcase) {
        model.setKeyboard(false)
        createNewChat(showToast = false)
        val request = StreamRequest(
            action = StreamRequest.SendAction.Case(showcase),
            context = currentChatRequestContext(),
        )
        streamService.send(request)
    }





    /**
     * loadHistorySession gets an empty Chat and no callbacks, so no history is loaded.
     */
    private suspend fun clearAll() {
        model.clearChatScreen()
        loadHistorySession(Chat(), false, {}, {})
    }



    /**
     * Eight taps on the "Kimi" tab, each within one second of the previous one, show and copy the
     * current chat id. Example: seven quick taps followed by a pause longer than a second reset
     * the count to 0. Other tab names are ignored.
     */
    private fun onTopTabClick(tabName: String) {

        when (tabName) {
            "Kimi" -> {
                countOfClickTopTab++
                if (countOfClickTopTab >= 8) {
                    countOfClickTopTab = 0
                    showToast("当前 chat_id: ${model.currentSession.id}")
                    copyToClipboard(text = model.currentSession.id)
                } else {
                    resetJob?.cancel()
                    resetJob = mainScope.launch {
                        delay(1000)
                        countOfClickTopTab = 0
                    }
                }
            }
        }
    }

    /**
     * Builds the dispatcher only in the tool test environment and only while none exists; later
     * calls return the same instance.
     */
    fun getMCPToolDispatcher(): McpToolDispatcher? {
        if (mcpToolDispatcher == null && AppEnv.isToolTestEnv) {
            val previous = mcpToolDispatcher
            kimiViewModelScope.launch {
                previous?.cancelDispatcher()
            }
            // The dispatcher asks for confirmation through this callback, and the dialog shows the
            // tool's display name, its raw name and its arguments.
            mcpToolDispatcher =
                McpToolDispatcher(kimiViewModelScope, ToolFactory.getToolSetList()) { item, onConfirm, onCancel, onAlways ->
                    val interactTool = item.interaction.genericTool
                    // Every dialog action hides the dialog before forwarding to the dispatcher's
                    // callback. The dialog is therefore closed even if the callback throws or
                    // shows another dialog. The buttons are: allow once, always allow, disallow.
                    showToolDialog(
                        KimiToolDialogOptions(
                            title = "Kimi 想使用这个工具",
                            desc = ToolFactory.getToolDisplayName(interactTool.name),
                            name = interactTool.name,
                            content = interactTool.args,
                            hint = "在允许之前仔细检查\n确认工具调用的安全性和隐私性",
                            buttonOneClick = {
                                hideDialog()
                                onConfirm()
                            },
                            buttonTwoClick = {
                                hideDialog()
                                onAlways()
                            },
                            buttonThreeClick = {
                                hideDialog()
                                onCancel()
                            },
                        )
                    )
                }
        }
        return mcpToolDispatcher
    }

    /**
     * Calls the ChatScreenViewModelListener implementation, naming that supertype explicitly.
     */
    override fun onStreamServiceBind(
        coroutineScope: CoroutineScope,
        streamService: StreamService
    ) {
        super<ChatScreenViewModelListener>.onStreamServiceBind(coroutineScope, streamService)
    }

    private fun ChatViewModel.continueMessageResult(isSuccess: Boolean) {
        if (!isSuccess) {
            showToast(getStringResource(Res.string.operation_failed_tips))
        }
    }

    private fun ChatViewModel.clearInputIfSent(isSuccess: Boolean) {
        if (isSuccess) model.inputText = ""
    }

    /**
     * On success, forbidTemporary is called with 500 on MessageAlphaRender; on failure a generic
     * failure toast shows.
     */
    private fun ChatViewModel.onRecommendPromptResult(isSuccess: Boolean) {
        if (isSuccess) {
            MessageAlphaRender.forbidTemporary(500)
        } else {
            showToast(getStringResource(Res.string.operation_failed_tips))
        }
    }

    private fun ChatViewModel.ignoreLikeResult(isLike: Boolean) {

    }

    private fun onMessageItemLikeFollowUp(chatViewModel: ChatViewModel) {

    }

    /**
     * For a new like it records the like, stores the message as lastThumbUpId and may show the
     * rating dialog. Removing a like is only tracked before the callback receives the result.
     */
    private fun ChatViewModel.handleLikeResult(
        isLike: Boolean,
        message: MessageItem,
        chatViewModel: ChatViewModel,
        likeCallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            ChatTracker.messageLike(isLike, message)
            if (isLike) {

                UserChatStuffManager.recordUserLikeTimes()

                chatViewModel.model.lastThumbUpId = message.data.id

                if (chatViewModel.canLikesShowLikeDialog() && !isDesktop) {
                    ChatTracker.likeDialogShow("rate_like")
                    UserChatStuffManager.likeDialogShowMethod = "rate_like"

                    chatViewModel.model.showRatingDialog()
                    // The rating dialog replaces the feedback toast and the callback
                    return
                } else {
                    chatViewModel.kimiViewModelScope.launch {
                        onMessageItemLikeFollowUp(chatViewModel)
                    }
                }

            }
        } else {
            showToast(Res.string.feedback_failure)
        }

        if (isSuccess) {
            // The feedback item is not replaced while showLikeFeedbackTast is already true.
            if (isLike && !chatViewModel.model.showLikeFeedbackTast) {
                chatViewModel.model.feedbackMessageItem = message
                chatViewModel.model.showLikeFeedbackTast = true
            }
        }

        likeCallback(isSuccess)
    }

    private fun ChatViewModel.ignoreDislikeResult(isDislike: Boolean) {

    }

    private fun ChatViewModel.handleDislikeResult(
        reason: String,
        automatic: Boolean,
        message: MessageItem,
        chatViewModel: ChatViewModel,
        dislikeCallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        // On success the message always becomes the feedback item. The feedback dialog opens only
        // for automatic dislikes, and it is opened without the dislike prompt.
        if (isSuccess) {
            // reason is the enter method that onMessageItemDislike passes on.
            ChatTracker.messageDislike(reason, automatic, message)
            chatViewModel.model.feedbackMessageItem = message
            if (automatic) {
                chatViewModel.model.showMessageFeedbackDialog(message, showDislikePrompt = false)
            }

        } else {
            showToast(Res.string.feedback_failure)
        }

        dislikeCallback(isSuccess)

    }

    /**
     * showFeatureInfoDialog passes the tip-mode text as noLimitTip, the quota title as
     * infinityTip, the no-count title as defaultString and the slides mode as titleValue. The
     * title is the feature name, a space and titleValue, then noLimitTip when a membership is
     * unlimited. Otherwise it is infinityTip, followed by defaultString when totalCount is 0 or
     * less. Example: a limited feature with total 3 gets name, mode and infinityTip only.
     */
    private fun KimiDialogOptions.Builder.configureFeatureInfoDialog(
        feature: Feature,
        noLimitTip: String,
        infinityTip: String,
        defaultString: String,
        titleValue: String
    ) {
        // The dialog of the task bar info ("chat_task_bar_info") has one brand-coloured button.
        singleButtonMode(true)
            .leftButton(getStringResource(Res.string.confirm_i_know), DialogColor.TextBrand)
            .run {
                val memberships = feature.getMemberships()
                val hasUnlimited = with(SubscriptionManager) { memberships.unlimited() }
                val totalCount = with(SubscriptionManager) { memberships.totalCount() }
                title("${feature.getDisplayName()} ${titleValue}${if (hasUnlimited) noLimitTip else "${infinityTip}${if (totalCount > 0) "" else defaultString}"}")
                // The quota text shows only for limited features. VIP users see their current
                // membership's left count and next refresh date before the free tier's line; other
                // users see only the free line.
                if (!hasUnlimited) {
                    content(buildString {

                        if ((SubscriptionManager.isVip)) {
                            append(
                                getStringResource(
                                    Res.string.member_ppt_quata_vip_android,
                                    feature.getCurrentMembership().leftCount,
                                    feature.getNextUpdatingDate()
                                )
                            )
                        }

                        append(
                            getStringResource(
                                Res.string.member_ppt_quata_free,
                                feature.getFreeMembership().leftCount,
                                feature.getFreeNextUpdatingDate()
                            )
                        )
                    })
                }
            }
    }

    private fun ChatViewModel.ignoreRetryResult(isRetry: Boolean) {

    }

    private fun ChatViewModel.startDeepResearchIfNeeded(
        item: MessageItem,
        chatViewModel: ChatViewModel,
        isSuccess: Boolean
    ) {
        if (item.isDeepResearch()) {
            chatViewModel.model.chatTasksState.startTask(ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH))
        }
    }


    private fun ChatViewModel.ignoreSendResult(isSuccess: Boolean) {

    }

    private fun ChatViewModel.invokeSendCallback(
        sendFallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        sendFallback(isSuccess)
    }

    /**
     * The stop button, in the error colour, cancels the stream of the service bound at click time.
     * The left button keeps the generation going, and cancelChat sets its action.
     */
    private fun KimiDialogOptions.Builder.configureCancelChatDialog(
        chatViewModel: ChatViewModel
    ) {
        // The "cancel_chat" dialog.
        title(getStringResource(Res.string.stop_task))
            .content(getStringResource(Res.string.stop_featured_task_tip))
            .leftButtonText(getStringResource(Res.string.cancel))
            .rightButtonText(getStringResource(Res.string.stop))
            .rightButtonColor(DialogColor.TextError)
            .onRightButtonClick {
                chatViewModel.streamService.cancel()
            }

    }

    private fun ChatViewModel.scrollToNewestOnSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
        }

    }

    /**
     * On LOGIN_SUCCESS the route continues in a new coroutine through
     * handleRouteInfo(chatViewModel, routeInfo), which goes straight to handleRouteInfoInternal;
     * other results drop the route.
     */
    private fun ChatViewModel.handleRouteLoginResult(
        chatViewModel: ChatViewModel,
        routeInfo: ChatRouteInfo,
        loginResult: LoginResult
    ) {

        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                chatViewModel.kimiViewModelScope.launch {
                    handleRouteInfo(chatViewModel, routeInfo)
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * After a successful login, the route's file items are uploaded from the system with keyboard
     * mode on; any other result leaves them.
     */
    private fun handleInternalRouteLoginResult(
        chatViewModel: ChatViewModel,
        routeInfo: ChatRouteInfo,
        loginResult: LoginResult
    ) {
        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                chatViewModel.model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
                uploadFileFromSystem(
                    context = chatViewModel.delegate.uploadContext,
                    callback = chatViewModel.delegate.fileCallback,
                    results = routeInfo.fileItems
                )
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun ChatViewModel.clearInputOnSuccess(isSuccess: Boolean) {
        if (isSuccess) model.inputText = ""
    }

    /**
     * Overload used after login; it skips the login check that the public handleRouteInfo makes.
     */
    private suspend fun handleRouteInfo(chatViewModel: ChatViewModel, routeInfo: ChatRouteInfo) {
        chatViewModel.handleRouteInfoInternal(routeInfo)
    }

    companion object {
        private const val TAG = "ChatViewModel"

        /**
         * The event keys are vars because onVisibleChange swaps in new keys to drop sticky events,
         * so a poster must read the current key when it posts.
         */
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")

        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")

        /** A tapped image in markdown2 text: the image and the list it belongs to. */
        var imageDetailClick = LiveEventKey<ImageDetailData>("imageDetailClick")

        var tableShareClick = LiveEventKey<MediaShareState>("tableShareClick")

        /**
         * Events posted on this key are forwarded to delegate.handleDelegateEvents by the
         * collector set up in onVisibleChange.
         */
        var chatEventBus = LiveEventKey<Event>("chatEventBus")

        private val KEY_TTS_SPEED = "key_tts_speed"
        /**
         * Per-user flag that marks the TTS speed reset in init as done.
         */
        private const val KEY_TTS_SPEED_RESET = "key_tts_speed_reset_1.4.0"

        /**
         * Read by onActivityCreateLoad, where a missing value counts as true; it is set to false
         * on the first visible event.
         */
        private const val KEY_FIRST_STARTUP = "key_first_startup"
    }
}
