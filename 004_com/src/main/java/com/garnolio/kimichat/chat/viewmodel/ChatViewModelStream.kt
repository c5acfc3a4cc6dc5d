/*
 * Binds a ChatViewModel to one StreamService and turns what the service emits into model state,
 * and it also builds the context sent with each new request. bindStreamService picks a replay
 * service by share id or a live one by session and bot, then runs five collectors under a single
 * bind job: events, status, messages, chat, and a main-thread delegate binding. Events drive send
 * bookkeeping, history page states, chat-not-found recovery, tool interactions and route-to-agent
 * prompts. Message and chat updates may start a task inferred from the messages, select the chat's
 * model, and restore the ultra agent mode. currentChatRequestContext derives scenario, tools,
 * voice and thinking flags from the model and a task snapshot.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionType
import com.garnolio.kimi.proto.kimi.chatty.v1.LBSReply
import com.garnolio.kimi.proto.kimi.chatty.v1.SlidesOutlineReply
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolError
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamServiceFactory
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.state.Chat2AgentState
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.initLbs
import com.garnolio.kimichat.common.getLbsParams
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.data.config.isImageGen
import com.garnolio.kimichat.data.config.isOkc
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.data.config.supportThinking
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.manager.IceBreakDialogManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_not_found
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * All collectors are children of serviceBindJob, so cancelling that one job stops every collector
 * of the previous bind together. The returned service is the same one the collectors observe.
 */
fun ChatViewModel.bindStreamService(): StreamService {
    val targetStreamService = if (model.isAgentReplay) {
        StreamServiceFactory.getByReplay(model.shareId)
    } else {
        StreamServiceFactory.get(model.currentSession, model.kimiClawState.bot.id)
    }
    // The old job is cancelled before the new one is assigned, so collectors of a previous service
    // stop and cannot keep writing into this view model's model after a session or bot switch.
    serviceBindJob?.cancel()
    serviceBindJob = kimiViewModelScope.launch {
        launch {
            collectStreamEvents(targetStreamService, this@bindStreamService)
        }
        launch {
            collectStreamStatus(targetStreamService, this@bindStreamService)
        }
        launch {
            collectStreamMessages(targetStreamService, this@bindStreamService)
        }
        launch {
            collectStreamChat(targetStreamService, this@bindStreamService)
        }
        // The delegate binding runs on the main dispatcher, unlike the other four collectors,
        // which use the scope's default context.
        launch(Dispatchers.Main) {
            collectMainStream(this@bindStreamService, targetStreamService)
        }
    }
    return targetStreamService
}

/** Every stream event is handled in order; interactions arrive here too, as InteractionEvent. */
private suspend fun collectStreamEvents(service: StreamService, viewModel: ChatViewModel) {
    service.streamEvent.collect { event ->
        onStreamEvent(viewModel, service, event)
    }
}

private suspend fun collectStreamStatus(service: StreamService, viewModel: ChatViewModel) {
    service.streamStatus.collect { status ->
        onStreamStatus(viewModel, status)
    }
}

/** The messages go to the model first, so the task inferred from them sees the shown list. */
private suspend fun collectStreamMessages(service: StreamService, viewModel: ChatViewModel) {
    service.messages.collect { messages ->
        viewModel.model.updateMessages(messages)
        onMessageUpdated(viewModel, messages)
    }
}

/** The session, chat context and history entry follow each emitted chat; then its model is selected. */
private suspend fun collectStreamChat(service: StreamService, viewModel: ChatViewModel) {
    // One collector instance lives for the whole bind, so any state it keeps carries across every
    // chat the service emits until the next bind.
    val sessionCollector = ChatSessionCollector(viewModel)
    service.chat.collect { chat ->
        sessionCollector.emit(chat)
        checkSelectModel(viewModel, chat)
    }
}

/**
 * Tells the delegate (and through it the sub view models) about the bound service. The scope ends
 * with the bind job, so collectors the listeners start stop on the next bind.
 */
private suspend fun collectMainStream(viewModel: ChatViewModel, service: StreamService) {
    // coroutineScope suspends until every child the listeners launch has finished, which keeps
    // this collector, and so the bind job, active for as long as those listeners collect.
    coroutineScope {
        viewModel.delegate.onStreamServiceBind(this, service)
    }
}

/**
 * Does nothing once a task is selected. Otherwise the checks run in a fixed priority over all
 * messages, so a list holding both a docs and a sheets message starts the sheets task; deep
 * research only counts when it is the last message. If no task is registered for the type, nothing
 * changes.
 */
internal fun onMessageUpdated(viewModel: ChatViewModel, messages: List<MessageItem>) {
    if (viewModel.model.chatTasksState.selectedTask.isValid())
        return
    val selectType = when {
        messages.any { it.isWebsites() } -> TaskbarType.TASKBAR_TYPE_WEBSITES
        messages.any { it.isSheets() } -> TaskbarType.TASKBAR_TYPE_SHEETS
        messages.any { it.isDocs() } -> TaskbarType.TASKBAR_TYPE_DOCS
        messages.any { it.isOkc() } -> TaskbarType.TASKBAR_TYPE_OK_COMPUTER
        messages.lastOrNull()?.isDeepResearch() == true -> TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
        else -> null
    } ?: return
    val targetTask = ChatTasksDataCenter.getTask(selectType)
    if (targetTask != null) {
        viewModel.model.chatTasksState.startTask(targetTask)
        checkSelectAgentMode(viewModel)
    }
}

/**
 * A chat with an empty id is skipped, so the current model selection stays until the server
 * assigns an id.
 */
internal fun checkSelectModel(viewModel: ChatViewModel, chat: Chat) {
    if (chat.id.isNotEmpty()) {
        viewModel.model.selectedModel = ModelManager.getSelectedModel(chat)
        checkSelectAgentMode(viewModel)
    }
}

/**
 * Ultra mode is selected only when the current task offers an ultra agent mode and the session's
 * last request carried the parallel-agent tool; currentChatRequestContext adds that tool only for
 * an ultra selected model, so this restores the mode for such a chat.
 */
private fun checkSelectAgentMode(viewModel: ChatViewModel) {
    val internalMode = viewModel.model.chatTasksState.taskKimiPlus.agentModes
        .firstOrNull { it.type == KimiPlus.AgentMode.Type.TYPE_ULTRA }
    if (internalMode != null) {
        val tools = viewModel.model.currentSession.lastRequest.tools
        if (tools.any { it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT }) {
            viewModel.model.chatTasksState.selectAgentMode(internalMode.type)
        }
    }
}

/**
 * The Streaming-to-Idle check compares against the previous streamState, so the assignment at the
 * end must stay last; history is refreshed both when streaming starts and when it finishes.
 */
internal fun onStreamStatus(viewModel: ChatViewModel, status: StreamStatus) {
    Log.e("ChatList") { "onStreamStatusChange: $status" }
    if (viewModel.model.streamState == StreamStatus.Streaming && status == StreamStatus.Idle) {
        // vibrate when a message is completely generated
        platformPlayVibrate(false)
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }
    if (status == StreamStatus.Streaming) {
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }
    viewModel.model.streamState = status
}

/**
 * Only the first matching branch runs, so the specific MessageSend subtypes must stay above the
 * generic MessageSend branch.
 */
internal suspend fun onStreamEvent(viewModel: ChatViewModel, service: StreamService, event: StreamEvent) {
    when (event) {
        is StreamEvent.MessageSend.Result -> {
            viewModel.model.onMessageSent(event.result)
            // The model is updated for every send result, but the ice-break, anonymous usage and
            // user-activity counters only advance for the Send action.
            if (event.request.action is StreamRequest.SendAction.Send) {
                IceBreakDialogManager.updateMessageSend()
                AnonymousMessageCountManager.requestAnonymousUsage()
                if (AccountManager.isLogin()) {
                    UserChatStuffManager.recordUserActive()
                }
            }
        }
        is StreamEvent.MessageSend.Start -> {
            viewModel.model.onMessageSendStart()
        }
        is StreamEvent.LoadHistory -> onLoadHistory(viewModel,service, event)
        is StreamEvent.OnRecommendPrompt -> {
            viewModel.model.recommendPrompt = event.result
        }
        is StreamEvent.StreamOpt.Error -> {
            val errorDetail = event.errorDetail
            // Only a chat-not-found error is handled here: it toasts, opens a new chat while
            // keeping the typed input, and returns; every other error falls through untouched.
            if (errorDetail?.reason == Reason.REASON_CHAT_NOT_FOUND) {
                showToast(getStringResource(Res.string.chat_not_found))
                viewModel.createNewChat(clearInput = false)
                return
            }
        }

        is StreamEvent.StreamOpt.InteractionEvent -> {
            onInteraction(viewModel, service, event)
        }

        is StreamEvent.StreamOpt.NotificationEvent -> {
            onNotificationEvent(viewModel, event)
        }

        is StreamEvent.MessageSend -> {
            // do nothing
        }
        else -> {
            // other events are handled by the services and sub view models
        }
    }
}

/**
 * Only the four route-to types set the chat-to-agent state and are tracked; any other notification
 * type is ignored.
 */
private fun onNotificationEvent(viewModel: ChatViewModel, event: StreamEvent.StreamOpt.NotificationEvent) {
    val type = event.notification.type
    if (type == Notification.Type.TYPE_ROUTE_TO_SLIDES ||
        type == Notification.Type.TYPE_ROUTE_TO_DOC ||
        type == Notification.Type.TYPE_ROUTE_TO_SHEET ||
        type == Notification.Type.TYPE_ROUTE_TO_WEBSITE
    ) {
        viewModel.model.chatToAgentState = Chat2AgentState(true, event.notification.type, event.streamMessage)
        ChatTracker.routingShow(event.notification.type, event.streamMessage)
    }
}

private fun onLoadHistory(viewModel: ChatViewModel, service: StreamService, event: StreamEvent.LoadHistory) {
    when (event) {
        is StreamEvent.LoadHistory.Result -> {
            // An empty result only counts as empty when nothing is already shown. Cached or silent
            // loads then leave the page type unchanged, while other loads toast the first error
            // detail's localized message, or a generic network error when it is missing, and show
            // the error page.
            if (event.list.isNullOrEmpty() && service.messages.value.isEmpty()) {
                if (!event.byCache && !event.silent) {
                    val error = event.error
                    val message = error?.details?.firstOrNull()?.debug?.localizedMessage?.message
                    if (!message.isNullOrEmpty()) {
                        showToast(message)
                    } else {
                        showNetErrorToast()
                    }
                    viewModel.model.chatPageType = ChatPageType.Error
                }
            } else {
                viewModel.model.chatPageType = ChatPageType.Normal
                // Model re-selection happens only for non-cached results and is skipped when the
                // community chat type forces the K2 model; a missing community chat is treated as
                // type 0.
                if (!event.byCache && !CommunityChat.forceUseK2Model(viewModel.model.communityChat?.chatType ?: 0)) {
                    checkSelectModel(viewModel, service.chat.value as Chat)
                }
            }
        }

        is StreamEvent.LoadHistory.Start -> {
            // The loading page is shown only over an empty list, so reloading history keeps
            // existing messages visible; its flag is false in the kimi claw mode.
            if (service.messages.value.isEmpty()) {
                viewModel.model.chatPageType = ChatPageType.Loading(viewModel.model.inKimiClawMode().not())
            }
        }
    }
}

private fun onInteraction(viewModel: ChatViewModel, service: StreamService, event: StreamEvent.StreamOpt.InteractionEvent) {
    val interaction = event.interaction
    val streamMessage = event.streamMessage
    // Interactions without a message id are dropped here, which is what the non-null assertions on
    // streamMessage below rely on.
    if (streamMessage?.data?.id.isNullOrBlank()) {
        return
    }
    when (interaction.type) {
        InteractionType.INTERACTION_TYPE_LBS -> {
            Log.d("LBS") { "请求发送位置消息" }
            with(LbsManager) { viewModel.requestLbs(event.streamMessage) { isGranted ->
                val callback = fun(latLong: Boolean) {
                    viewModel.kimiViewModelScope.launch {
                        val params = getLbsParams()
                        // A granted permission replies with the stored coordinates, each falling
                        // back to 0.0 when the params are missing; a denied one replies with no
                        // location and a permission-denied tool error.
                        service.replyInteraction(streamMessage!!.data.id, InteractionReply(
                            id = interaction.id,
                            _lbs = if (!isGranted) null else LBSReply(params?.la ?: 0.0, params?.lo ?: 0.0),
                            _error = if (!isGranted) ToolError(code = ToolErrorCode.TOOL_ERROR_CODE_PERMISSION_DENIED) else null,
                        ))
                    }
                }
                Log.d("LBS") { "是否获取到位置权限：$isGranted" }
                if (isGranted) {
                    // The callback runs once initialization reports back, whatever isSuccess is,
                    // so the reply then uses whatever getLbsParams returns at that moment.
                    initLbs { isSuccess ->
                        callback.invoke(true)
                    }
                } else {
                    callback.invoke(false)
                }
            } }
        }

        // Slides outline interactions are answered right away with the continue action and no user
        // input.
        InteractionType.INTERACTION_TYPE_SLIDES_OUTLINE -> {
            service.replyInteraction(streamMessage!!.data.id, InteractionReply(
                id = interaction.id,
                _slidesOutline = SlidesOutlineReply(SlidesOutlineReply.Action.ACTION_CONTINUE),
            ))
        }

        // Generic tool calls are queued on the MCP tool dispatcher with the current session id;
        // when there is no dispatcher, nothing is queued here.
        InteractionType.INTERACTION_TYPE_GENERIC_TOOL -> {
            viewModel.kimiViewModelScope.launch {
                viewModel.getMCPToolDispatcher()?.enqueueInteraction(
                    interaction = interaction,
                    chatId = viewModel.model.currentSession.id,
                    messageId = streamMessage!!.data.id,
                )
            }
        }

        else -> {
            // do nothing
        }
    }
}

/**
 * An image ratio comes from a regenerate request, or, when editing, from the assistant reply whose
 * parent is the edited message, or, for an image-gen task sent by button or voice, from the
 * snapshot. A non-null ratio forces the image-gen task; otherwise a question photo among the
 * uploads forces the photo-solve task.
 */
fun ChatViewModel.currentChatRequestContext(
    fileUploads: List<FileUploadInfo> = emptyList(),
    taskSnapshot: ChatTaskStateSnapshot = ChatTaskStateSnapshot(),
    sendBy: ChatEvents.SendBy? = null
): StreamRequest.SendContext {
    val messages = model.chatMessages
    var selectTask = taskSnapshot.selectedTask.takeIf { it.isValid() }

    val imageRatio = if (sendBy is ChatEvents.SendBy.ReGenPrompt) {
        sendBy.ratio
    } else {
        val editParentId = model.currentEditMessage.data.id
        val hasEdit = editParentId.isNotEmpty()
        if (hasEdit) {
            messages.list.firstOrNull { it.data.parentId == editParentId && it.isAssistant() }?.getImageGenerateRatio()
        } else if (taskSnapshot.selectedTask.isImageGen() && (sendBy is ChatEvents.SendBy.SendBtn || sendBy is ChatEvents.SendBy.Asr)) {
            taskSnapshot.imageGenState.ratio?.ratio
        } else {
            null
        }
    }
    if (imageRatio == null) {
        // a photo of a question switches to the photo-solve task
        if (fileUploads.any { it.isQuestionTakingImage }) {
            selectTask = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE)
        }
    } else {
        // 文生图
        selectTask = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_IMAGE_GEN)
    }
    // This local model shadows the view model's model property, which is why the code below
    // reaches view model state through this.model.
    var model = if (sendBy is ChatEvents.SendBy.PcLauncher) {
        sendBy.modelItem
    } else if (model.supportModelSwitch()) {
        model.selectedModel
    } else {
        ModelManager.defaultModel
    }
    // The scenario comes from the PC launcher's model, else the edited message, else a task with a
    // positive scenario number, else the chosen model. An unspecified result switches to the
    // default model and its scenario, which also changes the model whose thinking flag is read
    // below.
    val scenario = if (sendBy is ChatEvents.SendBy.PcLauncher) {
        sendBy.modelItem.scenario
    } else {
        if (this.model.currentEditMessage.data.id.isNotEmpty()) {
            this.model.currentEditMessage.data.scenario
        } else if (selectTask != null && selectTask.scenario.number > 0) {
            selectTask.scenario
        } else {
            model.scenario
        }
    }.let {
        if (it == Scenario.SCENARIO_UNSPECIFIED) {
            model = ModelManager.defaultModel
            model.scenario
        } else {
            it
        }
    }

    // The device location tool is always sent first; image generation is added only with a ratio
    // and is forced, and search is added only when useSearch is on.
    val tools = mutableListOf<Tool>()
    tools.add(Tool(type = ToolType.TOOL_TYPE_DEVICE_LBS))
    if (imageRatio != null) {
        tools.add(
            Tool(
                type = ToolType.TOOL_TYPE_IMAGE_GENERATION,
                _genImage = Tool.GenImage(
                    _force = true,
                    _ratio = imageRatio,
                ),
            )
        )
    }
    if (this.model.useSearch) {
        tools.add(Tool(type = ToolType.TOOL_TYPE_SEARCH,))
    }
    // The parallel-agent tool depends on the view model's selected model being ultra, not on the
    // local model, which can differ for launcher sends or after the default fallback.
    if (selectTask != null && selectTask.isOkc()) {
        if (this.model.selectedModel.agentMode == KimiPlus.AgentMode.Type.TYPE_ULTRA) {
            tools.add(Tool(type = ToolType.TOOL_TYPE_PARALLEL_AGENT))
        }
    }
    // Each tool name the MCP dispatcher supports is sent as its own device tool entry.
    getMCPToolDispatcher()?.supportedToolNames()?.forEach {
        tools.add(
            Tool(
                type = ToolType.TOOL_TYPE_DEVICE_TOOL,
                name = it,
            )
        )
    }
    // Agent scenarios get an empty TTS voice id even with auto-play on, and the voice record id is
    // filled only for voice-input sends.
    val isAgent = scenario == Scenario.SCENARIO_OK_COMPUTER ||
        scenario == Scenario.SCENARIO_DEEP_RESEARCH
    // Thinking is requested only when the chosen model supports it and there is no task or the
    // task allows thinking; slides options are attached only for the slides scenario, and the
    // agent mode comes from the snapshot.
    val context = StreamRequest.SendContext(
        scenario = scenario,
        tools = tools,
        communityChat = this.model.communityChat,
        voiceConfig = StreamRequest.VoiceConfig(
            voiceRecordId = (sendBy as? ChatEvents.SendBy.Asr)?.voiceRecordId ?: "",
            ttsVoiceId = if (ChatTtsService.isAutoPlay.value && !isAgent) VoiceManager.selectedVoice.id else ""
        ),
        useThinking = model.thinking && (selectTask == null || selectTask.supportThinking()),
        slidesOptions = if (scenario == Scenario.SCENARIO_SLIDES) {
            this.model.slidesRequestOptions
        } else {
            null
        },
        agentMode = taskSnapshot.agentMode
    )
    return context
}
