/*
 * Binds a ChatViewModel to a StreamService, turns the service's flows into view-model state, and
 * builds the send context for outgoing requests. bindStreamService picks a service, cancels the
 * previous binding and launches one collector each for chat, messages, stream status and stream
 * events. Those collectors hand off to private handlers that update the session, message list,
 * task bar, page type and event bus. Interaction events reply through the same service that raised
 * them. currentChatRequestContext stands apart: it works out task, model, scenario and tools from
 * a task snapshot and the origin of the send.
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
import com.garnolio.kimichat.chat.ChatContext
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
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.lbsParams
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.initLbs
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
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
import kotlinx.coroutines.launch

/**
 * A replay uses the service keyed by shareId; otherwise it uses the one for the current session.
 * Returns that service, and its collectors keep running until the next call cancels
 * serviceBindJob.
 */
fun ChatViewModel.bindStreamService(): StreamService {
    val curStreamService = (if (model.isAgentReplay) {
        StreamServiceFactory.getByReplay(model.shareId)
    } else {
        StreamServiceFactory.get(model.currentSession)
    })
    // Cancelling first stops the previous service's collectors, so two services never write into
    // the same model at once.
    serviceBindJob?.cancel()
    serviceBindJob = kimiViewModelScope.launch {
        launch {
            curStreamService.chat.collect {
                // Each emitted chat replaces currentSession and the global ChatContext, then
                // renames the matching history entry by id before re-checking model selection.
                model.currentSession = it
                ChatContext.Current.updateChat(it)
                model.updateHistoryItems {
                    chats.find { item -> item.id == it.id }?.let { item ->
                        item.name = it.name
                    }
                }
                checkSelectModel(it)
            }
        }
        launch {
            curStreamService.messages.collect {
                model.updateMessages(it)
                // Runs after updateMessages, so task detection sees the list already stored in the
                // model.
                onMessageUpdated(it)
            }
        }
        launch {
            curStreamService.streamStatus.collect {
                onStreamStatus(it)
            }
        }
        launch {
            curStreamService.streamEvent.collect {
                onStreamEvent(curStreamService, it)
            }
        }
        // The delegate gets this child coroutine's scope, so anything it launches there is
        // cancelled together with serviceBindJob.
        launch(context = Dispatchers.Main) {
            delegate.onStreamServiceBind(this, curStreamService)
        }
    }
    return curStreamService
}

/**
 * Auto-starts a task only while no valid task is selected. Priority is websites, sheets, docs,
 * then OK computer, matched against any message; deep research is matched only against the last
 * message. Example: a list with both a sheets and a docs message yields SHEETS. If
 * ChatTasksDataCenter has no task for the type, nothing changes.
 */
private fun ChatViewModel.onMessageUpdated(it: List<MessageItem>) {
    if (!model.chatTasksState.selectedTask.isValid()) {
        val type: TaskbarType? = when {
            it.any { item -> item.isWebsites } -> {
                TaskbarType.TASKBAR_TYPE_WEBSITES
            }

            it.any { item -> item.isSheets } -> {
                TaskbarType.TASKBAR_TYPE_SHEETS
            }

            it.any { item -> item.isDocs } -> {
                TaskbarType.TASKBAR_TYPE_DOCS
            }

            it.any { item -> item.isOkc } -> {
                TaskbarType.TASKBAR_TYPE_OK_COMPUTER
            }

            it.lastOrNull()?.isDeepResearch == true -> {
                TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
            }

            else -> null
        }
        if (type != null) {
            ChatTasksDataCenter.getTask(type)?.also { taskItem ->
                model.chatTasksState.startTask(taskItem)
                // Re-evaluated here because startTask changes taskKimiPlus, which holds the agent
                // modes checkSelectAgentMode reads.
                checkSelectAgentMode()
            }
        }
    }
}

private fun ChatViewModel.checkSelectModel(chat: Chat) {
    // A chat with an empty id is skipped, so the selected model stays as it is.
    if (chat.id.isNotEmpty()) {
        val sdl = ModelManager.getSelectedModel(chat)
        model.selectedModel = sdl
        checkSelectAgentMode()
    }
}

/**
 * Selects the ULTRA agent mode only when the current task offers it and the session's last request
 * carried the parallel-agent tool; otherwise the current agent mode is kept.
 */
private fun ChatViewModel.checkSelectAgentMode() {
    val modes = model.chatTasksState.taskKimiPlus.agentModes
    val agentMode = modes.firstOrNull { it.type == KimiPlus.AgentMode.Type.TYPE_ULTRA } ?: return
    if (model.currentSession.lastRequest.tools.any { it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT }) {
        model.chatTasksState.selectAgentMode(agentMode.type)
    }
}

/**
 * 发送状态变化
 */

private fun ChatViewModel.onStreamStatus(status: StreamStatus) {
    Log.e("ChatList") { "onStreamStatusChange: $status" }
    // This comparison must run before streamState is overwritten at the end. A Streaming to Idle
    // transition vibrates the device and refreshes history.
    if (model.streamState == StreamStatus.Streaming && status == StreamStatus.Idle) {
        platformPlayVibrate()
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }
    // Entering Streaming also refreshes history, so the list updates both when a reply starts and
    // when it ends.
    if (status == StreamStatus.Streaming) {
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }
    model.streamState = status
}

private suspend fun ChatViewModel.onStreamEvent(curStreamService: StreamService, event: StreamEvent) {
    when (event) {
        is StreamEvent.MessageSend -> {
            when (event) {
                is StreamEvent.MessageSend.Result -> {
                    model.onMessageSent(event.result)
                    // Only the Send action counts toward ice-break, anonymous-usage and
                    // user-activity bookkeeping; other action types only update the model.
                    // Activity is recorded only for logged-in users.
                    if (event.request.action is StreamRequest.SendAction.Send) {
                        IceBreakDialogManager.updateMessageSend()
                        AnonymousMessageCountManager.requestAnonymousUsage()
                        if (AccountManager.isLogin){
                            UserChatStuffManager.recordUserActive()
                        }
                    }
                }

                is StreamEvent.MessageSend.Start -> {
                    model.onMessageSendStart()
                }
            }
        }

        is StreamEvent.LoadHistory -> {
            onLoadHistory(curStreamService, event)
        }

        is StreamEvent.OnRecommendPrompt -> {
            model.recommendPrompt = event.result
        }

        is StreamEvent.StreamOpt.Error -> {
            // Only the chat-not-found reason is handled: the user sees a toast and is moved to a
            // new chat. Every other error falls through with no effect here.
            if (event.errorDetail?.reason == Reason.REASON_CHAT_NOT_FOUND) {
                showToast(getStringResource(Res.string.chat_not_found))
                createNewChat(isRenew = false)
                return
            }
        }

        is StreamEvent.StreamOpt.InteractionEvent -> {
            onInteraction(curStreamService, event)
        }

        is StreamEvent.StreamOpt.NotificationEvent -> {
            onNotificationEvent(event)
        }

        else -> {}
    }
}


/**
 * The four route types show the chat-to-agent prompt with the triggering message and log a tracker
 * event; every other notification type is ignored.
 */
private fun ChatViewModel.onNotificationEvent(event: StreamEvent.StreamOpt.NotificationEvent) {
    when (event.notification.type) {
        Notification.Type.TYPE_ROUTE_TO_SLIDES, Notification.Type.TYPE_ROUTE_TO_DOC,
        Notification.Type.TYPE_ROUTE_TO_SHEET, Notification.Type.TYPE_ROUTE_TO_WEBSITE,
            -> {
            model.chatToAgentState = Chat2AgentState(
                show = true,
                ability = event.notification.type,
                streamMessage = event.streamMessage
            )
            ChatTracker.routingShow(event.notification.type, event.streamMessage)
        }

        else -> {}
    }
}

/**
 * 获取历史记录
 */
private fun ChatViewModel.onLoadHistory(curStreamService: StreamService, it: StreamEvent.LoadHistory) {
    when (it) {
        is StreamEvent.LoadHistory.Result -> {
            // An error counts only when the result is empty and the service has no messages to
            // show. Cached or silent loads neither toast nor switch to the Error page, which
            // leaves the page type unchanged.
            if ((it.list.isNullOrEmpty()) && curStreamService.messages.value.isEmpty()) {
                if (!it.byCache && !it.silent) {
                    // Prefers the error's localized message and falls back to the generic network
                    // toast when that is null or empty.
                    val msg = it.error?.localizedMessage
                    if (!msg.isNullOrEmpty()) {
                        showToast(msg)
                    } else {
                        showNetErrorToast()
                    }
                    model.chatPageType = ChatPageType.Error
                }
            } else {
                model.chatPageType = ChatPageType.Normal
                // Model selection is re-checked only after a fresh network load. It is skipped
                // when the community chat type forces the K2 model; a missing community chat is
                // checked as type 0.
                if (!it.byCache && !CommunityChat.forceUseK2Model(model.communityChat?.chatType ?: 0)) {
                    checkSelectModel(curStreamService.chat.value)
                }
            }
        }

        is StreamEvent.LoadHistory.Start -> {
            // Loading is shown only when nothing is on screen, so a reload over existing messages
            // keeps the list visible.
            if (curStreamService.messages.value.isEmpty()) {
                model.chatPageType = ChatPageType.Loading
            }
        }
    }
}

/**
 * Answers server interactions through the same service, keyed by the streamed message id. Returns
 * early when that id is null or blank; the later non-null assertions rely on this check.
 */
private fun ChatViewModel.onInteraction(
    curStreamService: StreamService,
    event: StreamEvent.StreamOpt.InteractionEvent,
) {
    val interaction = event.interaction
    val streamMessage = event.streamMessage
    val messageId = streamMessage?.data?.id
    if (messageId.isNullOrBlank()) {
        return
    }
    when (interaction.type) {
        InteractionType.INTERACTION_TYPE_LBS -> {
            Log.d("LBS") { "请求发送位置消息" }
            // Permission is asked through LbsManager. On grant, the location is initialised and
            // then sent, with each coordinate falling back to 0.0 when lbsParams is null. On
            // denial, the reply carries a permission-denied tool error and no location.
            LbsManager.requestLbs(this, streamMessage) { result ->
                Log.d("LBS") { "是否获取到位置权限：$result" }
                if (result) {
                    initLbs {
                        kimiViewModelScope.launch {
                            curStreamService.replyInteraction(
                                messageId = streamMessage!!.data!!.id,
                                interactionReply = InteractionReply(
                                    interactionId = interaction.id,
                                    lbsResult = LBSReply(
                                        la = lbsParams?.la ?: 0.0,
                                        lo = lbsParams?.lo ?: 0.0
                                    ),
                                    toolError = null
                                )
                            )
                        }
                    }
                } else {
                    kimiViewModelScope.launch {
                        curStreamService.replyInteraction(
                            messageId = streamMessage!!.data!!.id,
                            interactionReply = InteractionReply(
                                interactionId = interaction.id,
                                lbsResult = null,
                                toolError = ToolError(
                                    code = ToolErrorCode.TOOL_ERROR_CODE_PERMISSION_DENIED,
                                )
                            )
                        )
                    }
                }
            }
        }

        InteractionType.INTERACTION_TYPE_SLIDES_OUTLINE -> {
            // The slides outline step is always answered with CONTINUE, without asking the user.
            curStreamService.replyInteraction(
                messageId = streamMessage!!.data!!.id,
                interactionReply = InteractionReply(
                    interactionId = interaction.id,
                    slidesOutlineReply = SlidesOutlineReply(
                        action = SlidesOutlineReply.Action.ACTION_CONTINUE,
                    )
                )
            )
        }

        InteractionType.INTERACTION_TYPE_GENERIC_TOOL -> {
            kimiViewModelScope.launch {
                // Generic tools are queued on MCPToolDispatcher with the session and message ids.
                // When the dispatcher is null, the interaction is dropped.
                MCPToolDispatcher?.enqueueInteraction(
                    interaction = interaction,
                    sessionId = model.currentSession.id,
                    messageId = streamMessage!!.data!!.id,
                )
            }
        }

        else -> {}
    }
}

internal fun ChatViewModel.currentChatRequestContext(
    files: List<FileUploadInfo> = listOf(),
    snapshot: ChatTaskStateSnapshot = ChatTaskStateSnapshot(),
    sendBy: ChatEvents.SendBy? = null,
): StreamRequest.SendContext {
    // Only a valid snapshot task is kept; it may be replaced below by photo-solve or image-gen.
    var task = if (snapshot.selectedTask.isValid()) {
        snapshot.selectedTask
    } else {
        null
    }
    val isEdit = model.currentEditMessage.data.id.isNotEmpty()
    // Ratio source: a regen prompt supplies its own ratio. An edit reuses the ratio of the
    // assistant reply whose parent is the edited message. An image-gen task sent by button or ASR
    // uses the snapshot's ratio. Anything else gets null.
    val imageRatio = if (sendBy is ChatEvents.SendBy.ReGenPrompt) {
        sendBy.ratio
    } else if (isEdit) {
        model.chatMessages.list.find { it.data.parentId == model.currentEditMessage.data.id && it.isAssistant }?.imageGenerateRatio
    } else if (snapshot.selectedTask.isImageGen() && (sendBy is ChatEvents.SendBy.SendBtn || sendBy is ChatEvents.SendBy.Asr)) {
        snapshot.imageGenState.ratio?.ratio
    } else null
    // A non-null ratio forces the IMAGE_GEN task. Otherwise a question-taking image among the
    // files switches to PHOTO_SOLVE, and without one the task stays as chosen above.
    if (imageRatio == null) {
        if (files.any { it.isQuestionTakingImage }) {
            task = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE)
        }
    } else {
        task = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_IMAGE_GEN)
    }
    // This local model shadows the view-model's model property, which is why that property is
    // reached through this@currentChatRequestContext below. The PC launcher's item wins, then the
    // selected model when model features are supported, else the default.
    var model = if (sendBy is ChatEvents.SendBy.PcLauncher) {
        sendBy.modelItem
    } else if (this@currentChatRequestContext.model.supportModelFeature()) {
        this@currentChatRequestContext.model.selectedModel
    } else {
        ModelManager.defaultModel
    }

    // Scenario priority: PC launcher item, the edited message's scenario, a task scenario with a
    // positive number, then the chosen model's scenario.
    var scenario = if (sendBy is ChatEvents.SendBy.PcLauncher) {
        sendBy.modelItem.scenario
    } else if (isEdit) {
        this@currentChatRequestContext.model.currentEditMessage.data.scenario
    } else if (task != null && task.scenario.number > 0) {
        task.scenario
    } else {
        model.scenario
    }

    // An unspecified scenario resets both model and scenario to the default model's. Example:
    // editing a message stored with SCENARIO_UNSPECIFIED sends with the default model's scenario.
    if (scenario == Scenario.SCENARIO_UNSPECIFIED) {
        model = ModelManager.defaultModel
        scenario = model.scenario
    }
    // The device location tool is always first in the list; image generation, search, parallel
    // agent and MCP tools are appended after it in that order.
    val tools = mutableListOf(Tool(type = ToolType.TOOL_TYPE_DEVICE_LBS))
    imageRatio?.let {
        tools.add(
            Tool(
                type = ToolType.TOOL_TYPE_IMAGE_GENERATION, genImage = Tool.GenImage(display = true, ratio = it)
            )
        )
    }
    if (this@currentChatRequestContext.model.useSearch) { // 联网搜索
        tools.add(Tool(type = ToolType.TOOL_TYPE_SEARCH))
    }
    // Checks the view-model's selected model, not the local model. The parallel-agent tool is
    // added only for an OK computer task in ULTRA agent mode.
    if (task != null && task.isOkc() && this@currentChatRequestContext.model.selectedModel.agentMode == KimiPlus.AgentMode.Type.TYPE_ULTRA) {
        tools.add(Tool(type = ToolType.TOOL_TYPE_PARALLEL_AGENT))
    }
    // MCP 分发器支持的工具都带上
    MCPToolDispatcher?.supportedToolNames()?.forEach {
        tools.add(Tool(type = ToolType.TOOL_TYPE_DEVICE_TOOL, unknownToolName = it))
    }
    // Agent scenarios turn off auto TTS, which otherwise uses the selected voice id when auto-play
    // is on.
    val isAgent = scenario == Scenario.SCENARIO_OK_COMPUTER || scenario == Scenario.SCENARIO_DEEP_RESEARCH
    return StreamRequest.SendContext(
        scenario = scenario,
        tools = tools,
        communityChatMetadata = this@currentChatRequestContext.model.communityChat,
        voiceConfig = StreamRequest.VoiceConfig(
            sourceAsrRecordId = if (sendBy is ChatEvents.SendBy.Asr) sendBy.voiceRecordId else "",
            autoTts = if (ChatTtsService.isAutoPlay.value && !isAgent) VoiceManager.selectedVoice.id else "",
        ),
        isEnableThinking = model.thinking && (task == null || task.supportThinking()),
        slidesRequestOptions = if (scenario == Scenario.SCENARIO_SLIDES) {
            // Slide options are sent only for the slides scenario, and null for every other
            // scenario.
            this@currentChatRequestContext.model.slidesRequestOptions
        } else null,
        agentMode = snapshot.agentMode,
    )
}
