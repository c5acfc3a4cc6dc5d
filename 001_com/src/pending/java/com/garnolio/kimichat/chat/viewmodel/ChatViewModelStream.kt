/*
 * Connects a ChatViewModel to the stream service for its current session and reacts to what that
 * service reports. bindStreamService launches its child coroutines under one job, so cancelling
 * that job stops the whole previous binding. Status changes trigger vibration and history
 * refreshes. Stream events update send state, page type, selected model and task, and answer
 * location or device-tool interactions. currentChatRequestContext runs per send and turns the task
 * snapshot, attachments and send source into the request's scenario, tool list, voice and thinking
 * settings.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionType
import com.garnolio.kimi.proto.kimi.chatty.v1.LBSReply
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolError
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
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
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.initLbs
import com.garnolio.kimichat.common.lbsParams
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.config.ModelManager
import com.garnolio.kimichat.config.supportThinking
import com.garnolio.kimichat.data.config.isImageGen
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.manager.IceBreakDialogManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_not_found
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The service comes from the factory for the current session. The old serviceBindJob is cancelled
 * before the new one is stored, so an earlier binding's children don't keep running against this
 * model. The service is returned at once, before the launched children run.
 */
fun ChatViewModel.bindStreamService(): StreamService {
    val currentSession = model.currentSession
    val service = StreamServiceFactory.get(currentSession)
    serviceBindJob?.cancel()
    serviceBindJob = kimiViewModelScope.launch {
        launch { bindStreamServiceOne(service, this@bindStreamService) }
        launch { bindStreamServiceTwo(service, this@bindStreamService) }
        launch { bindStreamServiceThree(service, this@bindStreamService) }
        launch { bindStreamServiceFour(service, this@bindStreamService, service) }
        // The delegate is told on the Main dispatcher; as a sibling coroutine, its order relative
        // to the other four launches is not fixed.
        launch(Dispatchers.Main) { delegate.onStreamServiceBind(service) }
    }
    return service
}

/* ========== Message Updates ========== */

internal fun ChatViewModel.onMessageUpdated(messages: List<MessageItem>) {
    // A task is chosen here only when no valid one is selected, so an existing selection is kept.
    // An OK Computer message anywhere in the list beats a deep-research flag, and that flag is
    // checked only on the last message; e.g. [okc, deepResearch] starts OK Computer.
    if (!model.chatTasksState.selectedTask.isValid()) {
        val type = when {
            messages.any { it.isOkc } -> TaskbarType.TASKBAR_TYPE_OK_COMPUTER
            messages.lastOrNull()?.isDeepResearch == true -> TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
            else -> null
        }
        if (type != null) {
            // If the data center has no task for the type, nothing is started.
            ChatTasksDataCenter.getTask(type)?.let { task ->
                model.chatTasksState.startTask(task)
            }
        }
    }
}

/* ========== Stream State ========== */

internal fun ChatViewModel.onStreamStatus(status: StreamStatus) {
    Log.e("ChatList") { "onStreamStatusChange: $status" }
    // A Streaming to Idle change marks a finished reply: vibrate and refresh history. Idle
    // arriving from any other state does neither.
    if (model.streamState == StreamStatus.Streaming && status == StreamStatus.Idle) {
        platformPlayVibrate()
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }

    // Every Streaming report also refreshes history, so one reply refreshes at least at its start
    // and at its end.
    if (status == StreamStatus.Streaming) {
        KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
    }
    // Stored last because the check above compares against the previous state.
    model.streamState = status
}

/* ========== Stream Events ========== */

internal suspend fun ChatViewModel.onStreamEvent(service: StreamService, event: StreamEvent) {
    // Event types not matched below are ignored.
    when (event) {
        is StreamEvent.MessageSend.Start -> {
            model.onMessageSendStart()
        }
        is StreamEvent.MessageSend.Result -> {
            model.onMessageSent(event.result)
            // Only a plain Send action updates the ice-break, anonymous-usage and user-activity
            // records; other actions only update the model.
            if (event.request.action is StreamRequest.SendAction.Send) {
                IceBreakDialogManager.updateMessageSend()
                AnonymousMessageCountManager.requestAnonymousUsage()
                if (AccountManager.isLogin) UserChatStuffManager.recordUserActive()
            }
        }
        is StreamEvent.LoadHistory -> {
            onLoadHistory(service, event)
        }
        is StreamEvent.OnRecommendPrompt -> {
            model.recommendPrompt = event.result
        }
        is StreamEvent.StreamOpt.Error -> {
            // Only chat-not-found is handled: a toast is shown and a new chat is created with
            // false; other reasons and a null detail do nothing here.
            when (event.errorDetail?.reason) {
                Reason.REASON_CHAT_NOT_FOUND -> {
                    showToast(getStringResource(Res.string.chat_not_found))
                    createNewChat(false)
                }
                else -> Unit
            }
        }
        is StreamEvent.StreamOpt.InteractionEvent -> {
            onInteraction(service, event)
        }
        else -> Unit
    }
}

/**
 * Sets chatPageType from history loading. Loading appears only while no message is shown. Error
 * appears only when a network, non-silent load returns nothing and nothing is shown. Every other
 * result gives Normal.
 */
private fun ChatViewModel.onLoadHistory(service: StreamService, event: StreamEvent.LoadHistory) {
    when (event) {
        is StreamEvent.LoadHistory.Start -> {
            if (service.messages.value.isEmpty()) {
                model.chatPageType = ChatPageType.Loading
            }
        }
        is StreamEvent.LoadHistory.Result -> {
            // An empty result while messages are already shown still counts as success and falls
            // through to Normal.
            if (event.list.isNullOrEmpty() && service.messages.value.isEmpty()) {
                // Cached or silent empty results leave the page as it is, for example still
                // Loading, so a later load can decide.
                if (event.byCache || event.silent) return
                showNetErrorToast()
                model.chatPageType = ChatPageType.Error
                return
            }
            model.chatPageType = ChatPageType.Normal
            val lastMessage = service.messages.value.lastOrNull()
            // Cached results stop here, so the selected model is taken only after a network load.
            if (event.byCache) return
            val communityChat = model.communityChat
            // Community chats whose type forces the K2 model keep their model; with no community
            // chat, type 0 is checked.
            if (!CommunityChat.forceUseK2Model(communityChat?.chatType ?: 0)) {
                model.selectedModel = ModelManager.getSelectedModel(service.chat.value)
            }
        }
    }
}

// Answers an interaction request (location or generic device tool) that arrived
// on the stream of a message.
private suspend fun ChatViewModel.onInteraction(
    service: StreamService,
    event: StreamEvent.StreamOpt.InteractionEvent,
) {
    val interaction = event.interaction
    val interactionId = interaction.id
    val messageId = event.streamMessage?.data?.id
    // Without the message id the reply can't be routed.
    if (messageId.isNullOrBlank()) return

    // Only location and generic tool interactions are answered; any other type gets no reply from
    // here.
    when (interaction.type) {
        InteractionType.INTERACTION_TYPE_LBS -> {
            Log.d("LBS") { "请求发送位置消息" }
            // The callback's Boolean chooses between a coordinate reply and a permission-denied
            // error.
            LbsManager.requestLbs(this, event.streamMessage) {
                Log.d("LBS") { "是否获取到位置权限：$it" }
                // The reply is built in a lambda, so lbsParams is read only when the lambda runs,
                // after initLbs in the granted branch. Missing coordinates fall back to 0.0.
                val reply = {
                    kimiViewModelScope.launch {
                        service.replyInteraction(
                            messageId = messageId,
                            reply = InteractionReply(
                                id = interactionId,
                                lbs = if (it) LBSReply(lbsParams?.la ?: 0.0, lbsParams?.lo ?: 0.0) else null,
                                error = if (!it) ToolError(
                                    code = ToolErrorCode.TOOL_ERROR_CODE_PERMISSION_DENIED,
                                ) else null,
                            ),
                        )
                    }
                }
                // With permission, location is initialised before replying; without it, the error
                // reply goes out at once.
                if (it) {
                    initLbs { reply() }
                } else {
                    reply()
                }
            }
        }

        InteractionType.INTERACTION_TYPE_GENERIC_TOOL -> {
            // Hand off to the MCP tool dispatcher on the view model scope.
            kimiViewModelScope.launch {
                // With no dispatcher set, nothing is enqueued and no reply is sent from here.
                mcpToolDispatcher?.enqueueInteraction(interaction, model.currentSession.id, messageId)
            }
        }

        else -> {}
    }
}

/* ========== Send Context ========== */

/**
 * Builds the [StreamRequest.SendContext] for a chat send from the attached
 * [files], the task [snapshot] and how the message was sent ([sendBy]).
 */
fun ChatViewModel.currentChatRequestContext(
    files: List<FileUploadInfo> = emptyList(),
    snapshot: ChatTaskStateSnapshot = ChatTaskStateSnapshot(),
    sendBy: ChatEvents.SendBy? = null,
): StreamRequest.SendContext {
    // A var because an image ratio or a question-taking image replaces the snapshot's task below.
    var selectedTask = snapshot.selectedTask.takeIf { it.isValid() }
    // An edit is detected by a non-empty id on currentEditMessage.
    val isEdit = model.currentEditMessage.data.id.isNotEmpty()
    // Ratio sources in priority order: the regenerate request's own ratio, then the ratio on the
    // assistant reply whose parent is the edited message, then the snapshot's image-gen ratio.
    val imageAspectRatioInfo = when {
        sendBy is ChatEvents.SendBy.ReGenPrompt -> sendBy.ratio
        isEdit -> model.chatMessages.list.firstOrNull {
            it.data.parentId == model.currentEditMessage.data.id && it.isAssistant
        }?.imageGenerateRatio
        // Only button or voice sends take the ratio from the snapshot.
        snapshot.selectedTask.isImageGen() && (sendBy is ChatEvents.SendBy.SendBtn || sendBy is ChatEvents.SendBy.Asr) ->
            snapshot.imageGenState.ratio?.ratio
        else -> null
    }
    // Any ratio forces the image-gen task, even over another selection. A question-taking image
    // picks photo solve only when there is no ratio.
    if (imageAspectRatioInfo != null) {
        selectedTask = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_IMAGE_GEN)
    } else if (files.any { it.isQuestionTakingImage }) {
        selectedTask = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE)
    }

    // Scenario order: PC launcher model, then the edited message, then the chosen task, then the
    // selected model if switching is allowed for the snapshot's task, else the default.
    // UNSPECIFIED from any branch becomes ModelManager.defaultScenario.
    val scenario = when {
        sendBy is ChatEvents.SendBy.PcLauncher -> sendBy.modelItem.scenario
        isEdit -> model.currentEditMessage.data.scenario
        else -> selectedTask?.scenario ?: if (model.supportModelSwitch(snapshot.selectedTask))
            model.selectedModel.scenario else ModelManager.defaultScenario
    }.let { sc -> if (sc == Scenario.SCENARIO_UNSPECIFIED) ModelManager.defaultScenario else sc }

    // The first configured model with this scenario decides thinking support; if none matches,
    // thinking stays off.
    val scenarioModel = ModelManager.modelConfig.availableModelsList.firstOrNull {
        it.scenario == scenario
    }
    val isSupportThinking = scenarioModel?.supportThinking() ?: false
    val tools = ArrayList<Tool>()
    // The device location tool is added to every request.
    tools += Tool(ToolType.TOOL_TYPE_DEVICE_LBS)
    // Image generation is added only when a ratio exists, and the tool carries that ratio.
    imageAspectRatioInfo?.let {
        tools += Tool(
            ToolType.TOOL_TYPE_IMAGE_GENERATION,
            genImage = Tool.GenImage(enable = true, aspectRatio = it)
        )
    }
    if (model.useSearch) {
        tools += Tool(ToolType.TOOL_TYPE_SEARCH)
    }
    // Each name from the dispatcher becomes a separate device-tool entry; without a dispatcher,
    // none are added.
    mcpToolDispatcher?.supportedToolNames()?.forEach { name ->
        tools += Tool(ToolType.TOOL_TYPE_DEVICE_TOOL, deviceToolName = name)
    }
    // recordId is filled only for voice sends. A voice id is sent only while auto-play is on and
    // the scenario is neither OK Computer nor deep research; otherwise both are empty strings.
    // Thinking needs both the user's toggle and model support.
    return StreamRequest.SendContext(
        scenario = scenario,
        tools = tools,
        community = model.communityChat,
        voice = StreamRequest.VoiceConfig(
            recordId = if (sendBy is ChatEvents.SendBy.Asr) sendBy.voiceRecordId else "",
            voiceId = if (ChatTtsService.isAutoPlay.value && !(scenario == Scenario.SCENARIO_OK_COMPUTER || scenario == Scenario.SCENARIO_DEEP_RESEARCH)) {
                VoiceManager.selectedVoice.id
            } else "",
        ),
        isSupportThinking = if (model.useThinking) isSupportThinking else false,
    )
}
