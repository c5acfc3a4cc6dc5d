/*
 * Handles the chat screen's task-bar events. It registers for ChatTaskEvent, routes writing,
 * translation and image-ratio choices into model.chatTasksState, and runs task selection. For one
 * case, selecting a task first checks the membership quota; it may show a toast or an upgrade
 * dialog and stop there. Otherwise it logs the click and handles call, photo-solve, snippet and
 * deep-link tasks with early returns. Any other task is started, possibly in a new chat, and a
 * matching chat model is picked. Once the stream service binds, chat slide data is collected
 * through SlidesModeCollector to keep the slides mode in sync.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.ImageGenTaskState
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
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getFeature
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getTrackerName
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker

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
class TaskViewModel(
    val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate), ChatScreenViewModelListener {
    /**
     * Every ChatTaskEvent posted to this sub view model is routed to onChatTaskEvent.
     */
    override fun onRegisterAllEvents() {
        register<ChatTaskEvent> {
            onChatTaskEvent(it)
        }
    }

    /**
     * The parent bind runs first, so shared setup is in place before collection starts.
     */
    override fun onStreamServiceBind(scope: CoroutineScope, loader: StreamService) {
        super.onStreamServiceBind(scope, loader)
        // Collection runs in kimiViewModelScope rather than the passed scope. It lasts as long as
        // that scope and turns each emitted Chat into a possible slides-mode switch.
        kimiViewModelScope.launch {
            loader.observeChatSlides().collect(
                SlidesModeCollector(this@TaskViewModel)
            )
        }
    }

    /**
     * Option events only update model.chatTasksState. SelectTask goes through the longer selection
     * flow below.
     */
    suspend fun onChatTaskEvent(event: ChatTaskEvent) {
        when (event) {
            is ChatTaskEvent.SelectTask -> onSelectTaskEvent(event)

            is ChatTaskEvent.WritingOpt -> {
                when (event.opt) {
                    is ChatTaskEvent.WritingOpt.Opt.SelectOption -> {
                        model.chatTasksState.selectWritingOption(
                            event.opt.option,
                            event.opt.result
                        )
                    }

                    is ChatTaskEvent.WritingOpt.Opt.SelectType -> {
                        model.chatTasksState.selectWritingType(event.opt.item)
                    }
                }
            }

            is ChatTaskEvent.TranslateOpt -> {
                when (event.opt) {
                    is ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage -> {
                        model.chatTasksState.selectDestLanguage(event.opt.language)
                    }

                    is ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage -> {
                        model.chatTasksState.selectSourceLanguage(event.opt.language)
                    }

                    is ChatTaskEvent.TranslateOpt.Opt.SelectStyle -> {
                        model.chatTasksState.selectTranslateType(event.opt.style)
                    }
                }
            }

            is ChatTaskEvent.ImageGenOpt -> {
                when (event.opt) {
                    is ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio -> {
                        // A null ratio skips tracking. A ratio of 16.7 by 9.0 is logged as "16:9",
                        // because toInt truncates.
                        event.opt.ratio?.apply {
                            ChatTracker.aigcPicTaskSizeSelect("${width.toInt()}:${height.toInt()}")
                        }
                        // The image-gen state is replaced even when the ratio is null.
                        model.chatTasksState.imageGenState = ImageGenTaskState(event.opt.ratio)
                    }
                }
            }
        }
    }

    /**
     * Step order matters: the quota gate, tracking, special task types with early returns, an
     * optional new chat, task start, slides mode, then model selection. A null task clears the
     * current task and can reset the model.
     */
    private suspend fun onSelectTaskEvent(event: ChatTaskEvent.SelectTask) {

        val task = event.task
        // Runs before any checks, with a flag saying whether a task was chosen, including for a
        // null task.
        SubscriptionManager.fetchRemoteConfig("task", task != null)

        task?.scenario?.let {
            // The chain continues only when the task has a scenario that maps to a feature.
            it.getFeature()
        }?.takeIf { feature ->
            if (AccountManager.isLogin()
                && SubscriptionManager.isAvailable
            ) {
                with(SubscriptionManager) {
                    // notEnoughLeftCount is resolved inside SubscriptionManager's scope. A true
                    // result keeps the feature, so the gate below runs only when quota is short.
                    feature.getMemberships().notEnoughLeftCount()
                }
            } else {
                // Logged-out users, or an unavailable subscription, skip the quota gate entirely.
                false
            }
        }?.let { feature ->
            if (task != null && task.type == TaskbarType.TASKBAR_TYPE_OK_COMPUTER &&
                event.chatType == ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number
            ) {

                //会员已经达到最高等级就直接提示无网页生成权益
                if (SubscriptionManager.isHighestLevel) {
                    // At the highest level no upgrade is possible, so only a toast is shown and no
                    // dialog.
                    showToast(getStringResource(
                        Res.string.biz_no_left_count,
                        task.displayName,
                    )
                    )
                }
                //提示高级会员可使用
                else {
                    //埋点
                    ChatTracker.membershipLevelUpPopView(
                        curChatId = event.chatId,
                        popName = "okc_html",
                        popType = if (SubscriptionManager.isFreeLevel) "level_up" else "resource_over",
                    )
                    // The same "from" value feeds both the paywall tracker and the upgrade
                    // parameters, so the two stay linked.
                    val from = feature.getTrackerName(
                        "pop_out"
                    )
                    BizTracker.showPaywall(from)
                    showDialog {
                        scene("okcCutSame")
                        // Free users see the generic community title; paid users see a
                        // quota-used-up title naming the task.
                        title(if (SubscriptionManager.isFreeLevel) getStringResource(
                            Res.string.biz_community_dialog_title
                        ) else
                            getStringResource(
                                Res.string.iap_quota_used_up,
                                task.displayName,
                            )
                        )
                        content(if (SubscriptionManager.isFreeLevel) getStringResource(
                            Res.string.biz_community_dialog_content,
                            task.displayName,
                        ) else getStringResource(
                            Res.string.biz_community_dialog_content1
                        ))
                        leftButtonText(getStringResource(
                            Res.string.biz_no_upgrade
                        ))
                        onLeftButtonClick {
                            trackBtnClick(true, event.chatId, task.type, "暂不升级")
                        }
                        rightButtonText(getStringResource(
                            Res.string.biz_upgrade
                        ))
                        onRightButtonClick {
                            trackBtnClick(true, event.chatId, task.type, "升级会员")
                            // Set before navigating, so the pending flag is in place when the
                            // memberships page opens.
                            CommunityDataCenter.pendingResumeCutSameInfo = true
                            kimiViewModelScope.launch {
                                navigate(
                                    SubscriptionManager.buildMembershipsPageByConfig(
                                        MembershipParams.buildUpgradeParams(from)
                                    )
                                )
                            }
                        }
                    }
                }
                // Whenever the OK-computer remix case is short on quota, selection stops here. The
                // task is not started, whichever of the toast or the dialog was shown.
                return
            }
        }

        task?.let {
            if (it.isPhotoSolve()) {
                KimiVTracker.cameraBtnClick(
                    "task_bar"
                )
            }
        }

        task?.also {
            // Runs for every non-null task that passed the quota gate, before any type-specific
            // routing.
            ChatTasksDataCenter.handleTaskItemClick(it)
            //上报埋点
            ChatTracker.taskEntranceClick(
                it,
                ChatTasksDataCenter.getTaskPosition(
                    it.type
                )
            )
        }

        if (event.autoKeyboard) {
            // Runs even for a null task and before the early returns below, so call, photo-solve
            // and snippet tasks also get it.
            model.prepareForChatTask(task)
        }

        if (task?.type == TaskbarType.TASKBAR_TYPE_CALL) {
            delegate.handleDelegateEvents(
                ChatEvents.ChatCall(
                    ChatEvents.ChatCall.GotoCall(
                        from = "taskbar"
                    )
                )
            )
            // A call task only opens the call screen. It never becomes the current task.
            return
        } else if (task?.type == TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE) {
            // If permission is denied, nothing happens, and the method still returns without
            // starting the task.
            checkPermissionWithPopup(PermissionType.Camera) {
                if (it) {
                    // The capture mode is set before the send event, so the capture flow sees it
                    // when it starts.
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
        } else if (task?.type == TaskbarType.TASKBAR_TYPE_SNIPPET) {
            model.snippetState.visible = true
            // A snippet task only shows the snippet panel.
            return
        } else if (task?.type == TaskbarType.TASKBAR_TYPE_IMAGE_GEN
            || task?.type == TaskbarType.TASKBAR_TYPE_SLIDES
        ) {
        } else if (task?.type == TaskbarType.TASKBAR_TYPE_DEEPLINK) {
            // A non-empty redirect URL is routed and ends selection. An empty URL falls through
            // and the task starts like any other.
            task.redirectUrl.ifEmpty { null }?.let {
                KimiEventBusCore.emit(
                    KimiEventKeys.ROUTE_DEEP_LINK,
                    it
                )
                return
            }
        }

        // AgentSkill
        val isManualTrigger = event.isManualTrigger && task != null && task.isAgent()
        val newSession = model.currentSession.isNewSession()
        // A new chat is created when the session is not new, or when it already holds a user
        // message. A fresh, empty session is reused.
        if (isManualTrigger && (!newSession || model.chatMessages.list.any { it.isUser() })) {
            ChatContext.Current.updateChatEnterMethod(
                ChatContext.ChatEnterMethod.TASK_BAR
            )
            delegate.handleDelegateEvents(ChatEvents.CreateNewChat())
        }

        // Starts the task after any new chat, so the task applies to the chat that is current by
        // then.
        model.chatTasksState.startTask(task)

        if (task?.isSlides() == true) {
            // Slides tasks push the mode held in slidesTaskState, rather than one read from the
            // stream.
            delegate.handleDelegateEvents(ChatEvents.SlidesEvent.SwitchMode(model.chatTasksState.slidesTaskState.mode))
        }

        model.chatTasksState.selectAgentMode(event.agentMode)
        if (task == null) {
            // Clearing the task while a kimiPlus model is selected reverts to the last normal
            // model, or to the default if there is none.
            if (model.selectedModel.kimiPlusId.isNotEmpty()) {
                val lastSelectedModel = ModelManager.lastSelectedNormalModel ?: ModelManager.defaultModel
                model.onChatModelSelected(lastSelectedModel)
            }
        } else {
            val model = ModelManager.modelConfig.findModel(
                task.scenario,
                kimiPlusId = task.kimiplusId,
                agentMode = event.agentMode,
                fallback = ModelManager.defaultModel
            )
            // The fallback default may carry another scenario. In that case the current model is
            // left unchanged.
            if (task.scenario == model.scenario) {
                this@TaskViewModel.model.onChatModelSelected(model)
            }
        }
    }

    private fun trackBtnClick(
        isOkc: Boolean,
        chatId: String,
        taskType: TaskbarType,
        clickAction: String
    ) {
        // OK-computer clicks log the "okc_html" pop. Otherwise only deep-research tasks log
        // "dr_html", and other types log nothing.
        if (isOkc) {
            ChatTracker.membershipLevelUpPopClick(
                chatId,
                if (SubscriptionManager.isFreeLevel) "level_up" else "resource_over",
                "okc_html",
                clickAction
            )
        } else {
            if (taskType == TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH) {
                ChatTracker.membershipLevelUpPopClick(
                    chatId,
                    if (SubscriptionManager.isFreeLevel) "level_up" else "resource_over",
                    "dr_html",
                    clickAction
                )
            }
        }
    }
}
