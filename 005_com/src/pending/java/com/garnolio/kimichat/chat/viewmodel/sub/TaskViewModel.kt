/*
 * Handles chat-task events for the chat screen: option events only write into
 * model.chatTasksState, while selecting a task runs a fixed sequence of subscription quota check,
 * tracking, early exits for special task types, then starting the task, syncing the slides mode
 * and choosing a chat model. Once the stream service is bound, it also watches the chat stream and
 * turns the slides type of each last request into a SlidesMode switch sent through the delegate.
 * All outcomes reach the screen either through the shared model or through
 * delegate.handleDelegateEvents.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.ImageGenTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isPhotoSolve
import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.llm.findModel
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getFeature
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getTrackerName

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_community_dialog_content
import kimi.shared.generated.resources.biz_community_dialog_content1
import kimi.shared.generated.resources.biz_community_dialog_title
import kimi.shared.generated.resources.biz_no_left_count
import kimi.shared.generated.resources.biz_no_upgrade
import kimi.shared.generated.resources.biz_upgrade
import kimi.shared.generated.resources.iap_quota_used_up

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Immutable
class TaskViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate), ChatScreenViewModelListener {
    /**
     * Only ChatTaskEvent is registered here, so every task-related event enters through
     * onChatTaskEvent.
     */
    override fun onRegisterAllEvents() {
        register<ChatTaskEvent> { onChatTaskEvent(it) }
    }

    override fun onStreamServiceBind(viewModelScope: CoroutineScope, streamService: StreamService) {
        // The base binding runs before the slides-mode collector below is started in
        // kimiViewModelScope.
        super.onStreamServiceBind(viewModelScope, streamService)
        // mode切换直接根据type映射
        kimiViewModelScope.launch {
            // collect suspends for as long as the chat flow keeps emitting, so it gets its own
            // child coroutine and does not block anything launched after it in the outer scope.
            launch {
                streamService.chat.collect {
                    // Emissions whose last request has no slides options leave the current slides
                    // mode untouched.
                    if (it.lastRequest.options.hasSlides) {
                        val type = it.lastRequest.options.slides.type
                        // TYPE_JSON maps to Classic and TYPE_BANANA_PPT to Visual. Agentic HTML,
                        // OKC PPT and any unlisted type all fall back to Adaptive.
                        val mode = when (type) {
                            Type.TYPE_JSON -> SlidesMode.Classic
                            Type.TYPE_BANANA_PPT -> SlidesMode.Visual
                            Type.TYPE_AGENTIC_HTML, Type.TYPE_OKC_PPT -> SlidesMode.Adaptive
                            else -> SlidesMode.Adaptive
                        }
                        // A SwitchMode event is sent for every matching emission, even when the
                        // mode is unchanged.
                        delegate.handleDelegateEvents(ChatEvents.SlidesEvent.SwitchMode(mode))
                    }
                }
            }
        }
    }

    /**
     * Writing, translate and image-gen options each map to one setter on model.chatTasksState.
     * Only SelectTask runs the full selection flow.
     */
    suspend fun onChatTaskEvent(event: ChatTaskEvent) {
        when (event) {
            is ChatTaskEvent.SelectTask -> onSelectTaskEvent(event)
            is ChatTaskEvent.WritingOpt -> {
                when (val opt = event.opt) {
                    is ChatTaskEvent.WritingOpt.Opt.SelectOption -> model.chatTasksState.selectWritingOption(opt.option, opt.result)
                    is ChatTaskEvent.WritingOpt.Opt.SelectType -> model.chatTasksState.selectWritingType(opt.item)
                }
            }

            is ChatTaskEvent.TranslateOpt -> {
                when (val opt = event.opt) {
                    is ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage -> model.chatTasksState.selectDestLanguage(opt.language)
                    is ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage -> model.chatTasksState.selectSourceLanguage(opt.language)
                    is ChatTaskEvent.TranslateOpt.Opt.SelectStyle -> model.chatTasksState.selectTranslateType(opt.style)
                }
            }

            is ChatTaskEvent.ImageGenOpt -> {
                when (val opt = event.opt) {
                    is ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio -> {
                        // The ratio can be null. Tracking fires only for a real ratio, e.g. width
                        // 16.0 and height 9.0 report "16:9". toInt truncates, so 1.5 would report
                        // as 1.
                        opt.ratio?.let {
                            ChatTracker.aigcPicTaskSizeSelect("${it.width.toInt()}:${it.height.toInt()}")
                        }
                        // The state is replaced even when the ratio is null, so a null ratio
                        // clears the earlier choice.
                        model.chatTasksState.setImageGenState(ImageGenTaskState(opt.ratio))
                    }
                    else -> {}
                }
            }
        }
    }

    private suspend fun onSelectTaskEvent(event: ChatTaskEvent.SelectTask) {
        val task = event.task
        val isReport = task != null
        // isReport is true only when a task is selected. A null task means the task is being
        // cleared.
        SubscriptionManager.fetchRemoteConfig("task", isReport)
        // The labelled run block lets each precondition leave only the quota gate with
        // return@feature and carry on with the normal flow. A plain return inside it ends the
        // whole selection.
        if (task != null) run feature@{
            // Tasks without a scenario, or whose scenario has no feature, skip the quota gate.
            val taskFeature = task.scenario?.let { getFeature(it) } ?: return@feature
            if (!AccountManager.isLogin()) return@feature
            if (!SubscriptionManager.isAvailable()) return@feature

            val memberships = getMemberships(taskFeature)
            val noLeft = with(SubscriptionManager) { memberships.notEnoughLeftCount() }
            // The gate acts only when the memberships do not have enough left count. Otherwise
            // selection proceeds.
            if (!noLeft) return@feature

            when (task.type) {
                // 一键仿写会员部分
                TaskbarType.TASKBAR_TYPE_OK_COMPUTER -> {
                    // Only the remix-OKC-artifact chat type gets the upgrade handling. Other chat
                    // types and task types continue normally even when the quota is used up.
                    when (event.chatType) {
                        ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number -> {
                            // Members at the highest level have no upgrade path, so they only see
                            // a toast and the task is not started.
                            if (SubscriptionManager.isHighestLevel()) {
                                showToast(getStringResource(Res.string.biz_no_left_count, task.displayName))
                                return
                            }
                            // 非高级会员
                            // 邀请用户升级会员
                            ChatTracker.membershipLevelUpPopView(
                                chatId = event.chatId,
                                inviteScene = if (SubscriptionManager.isFreeLevel()) "level_up" else "resource_over",
                                popType = "okc_html"
                            )
                            // 下面两处升级会员 trackBtnClick 点击弹窗按钮点击埋点
                            showDialog {
                                // The title and content texts depend on whether the user is on the
                                // free level or a paid level.
                                scene("okcCutSame")
                                title(if (SubscriptionManager.isFreeLevel())
                                    getStringResource(Res.string.biz_community_dialog_title) else
                                    getStringResource(Res.string.iap_quota_used_up, task.displayName))
                                content(if (SubscriptionManager.isFreeLevel())
                                    getStringResource(Res.string.biz_community_dialog_content, task.displayName) else
                                    getStringResource(Res.string.biz_community_dialog_content1)
                                )
                                leftButtonText(getStringResource(Res.string.biz_no_upgrade))
                                onLeftButtonClick {
                                    // The decline button only records the click. The dialog's own
                                    // dismissal is left to showDialog.
                                    trackBtnClick(true, event.chatId, task.type, "暂不升级")
                                }
                                rightButtonText(getStringResource(Res.string.biz_upgrade))
                                onRightButtonClick {
                                    trackBtnClick(true, event.chatId, task.type, "升级会员")
                                    // The pending cut-same info is set before navigation starts,
                                    // so it is already set when the membership page opens.
                                    CommunityDataCenter.setPendingResumeCutSameInfo(true)
                                    val from = getTrackerName(taskFeature, "pop_out")
                                    // navigate is a suspend call, so it runs in a coroutine
                                    // launched from the non-suspending click callback.
                                    kimiViewModelScope.launch {
                                        navigate(
                                            SubscriptionManager.buildMembershipsPageByConfig(
                                                MembershipParams.buildUpgradeParams(
                                                    from
                                                )
                                            )
                                        )
                                    }
                                }
                            }

                            // Returning after the dialog means the task is neither tracked nor
                            // started.
                            return
                        }
                    }
                }
                else -> {}
            }
        }

        if (task != null) {
            if (task.isPhotoSolve()) {
                KimiVTracker.cameraBtnClick("task_bar")
            }
            // Click handling and entrance tracking run for every non-null task, including the
            // special types below that return early.
            ChatTasksDataCenter.handleTaskItemClick(task)
            ChatTracker.taskEntranceClick(
                task,
                ChatTasksDataCenter.getTaskPosition(task.type)
            )
        }

        if (event.autoKeyboard) {
            // This is also called with a null task when the event asks for the keyboard.
            model.prepareForChatTask(task)
        }

        // These branches return before startTask, so chatTasksState keeps whatever task it had
        // before.
        when (task?.type) {
            TaskbarType.TASKBAR_TYPE_CALL -> {
                delegate.handleDelegateEvents(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(from = "taskbar")))
                return
            }

            TaskbarType.TASKBAR_TYPE_SNIPPET -> {
                model.snippetState.visible = true
                return
            }

            // 点任务栏入口时，调起拍照
            TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE -> {
                // captureMode is set and the camera is opened only when the permission is granted.
                // The return below happens either way, so a denial leaves the task unstarted.
                checkPermissionWithPopup(PermissionType.Camera) {
                    if (it) {
                        model.fileModel.captureMode.value = 1
                        delegate.handleDelegateEvents(
                            ChatEvents.SendFileOpt(
                                ChatEvents.SendFileOpt.SendCameraImage,
                                "task_bar",
                                ImageCaptureState.Mode.QuestionTalking
                            )
                        )
                    }
                }
                return
            }

            //任务栏入口支持跳转深链
            TaskbarType.TASKBAR_TYPE_DEEPLINK -> {
                // An empty or null redirect URL falls through, and the deeplink task is then
                // started like an ordinary task.
                val redirectUrl = task?.redirectUrl
                if (!redirectUrl.isNullOrEmpty()) {
                    KimiEventBusCore.emit(
                        KimiEventKeys.ROUTE_DEEP_LINK,
                        redirectUrl
                    )
                    return
                }
            }


            else -> {}
        }

        // Agent 任务类型需要手动新建会话
        if (event.isManualTrigger && task!=null && task.isAgent) {
            // A new chat is created when the session is not new or already holds a user message. A
            // new session with no user messages is reused.
            val isNeedNewSession = !model.currentSession.isNewSession || model.chatMessages.list.any { it.isUser() }
            if (isNeedNewSession) {
                delegate.handleDelegateEvents(ChatEvents.CreateNewChat())
            }
        }
        // Passing null here clears the current task.
        model.chatTasksState.startTask(task)

        if (task!=null && task.isSlides) {
            // The mode is read after startTask, so it reflects the slides state that startTask
            // leaves behind.
            delegate.handleDelegateEvents(ChatEvents.SlidesEvent.SwitchMode(model.chatTasksState.slidesTaskState.mode))
        }

        // The agent mode from the event is applied on every selection, including a cleared task.
        model.chatTasksState.selectAgentMode(event.agentMode)

        if (task == null) {
            // When a task is cleared while a Kimi+ model is selected, the chat falls back to the
            // last normal model, or to the default model if there is none.
            if (model.selectedModel.kimiPlusId.isNotEmpty()) {
                model.onChatModelSelected(ModelManager.lastSelectedNormalModel ?: ModelManager.defaultModel)
            }
        } else {
            // 根据任务类型等信息得到当前模型
            val chatModel = ModelManager.modelConfig.findModel(
                task.scenario,
                kimiplusId = task.kimiplusId,
                agentMode = event.agentMode,
                defaultModel = ModelManager.defaultModel
            )
            // 只切换到被支持的模式上
            if (task.scenario == chatModel.scenario) {
                model.onChatModelSelected(chatModel)
            }
        }
    }

    /**
     * The OKC dialog flag takes precedence. Without it, only deep research tasks are tracked, with
     * the "dr_html" pop type, and any other type records nothing.
     */
    private fun trackBtnClick(isOkcDialog: Boolean, chatId: String, type: TaskbarType?, btnName: String) {
        if (isOkcDialog) {
            ChatTracker.membershipLevelUpPopClick(
                chatId = chatId,
                inviteScene = if (SubscriptionManager.isFreeLevel()) "level_up" else "resource_over",
                popType = "okc_html",
                buttonName = btnName
            )
        } else if (type == TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH) {
            ChatTracker.membershipLevelUpPopClick(
                chatId = chatId,
                inviteScene = if (SubscriptionManager.isFreeLevel()) "level_up" else "resource_over",
                popType = "dr_html",
                buttonName = btnName
            )
        }
    }
}
