/*
 * Handles the chat screen's task events and turns them into task state changes, navigation and
 * tracking. Selecting a task passes, in order, through a quota gate that may show an upgrade
 * dialog, click tracking, an optional redirect URL, model preparation, and a per-type branch for
 * call, camera, snippet or generic start. Writing, translation and image-generation option events
 * are forwarded to matching setters on model.chatTasksState. Each path that reaches the per-type
 * branch calls prepareForChatTask first, and the dialog and redirect paths return early.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.ImageGenTaskState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.data.config.getFeature
import com.garnolio.kimichat.data.config.isPhotoSolve
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getNextUpdatingDate
import com.garnolio.kimichat.subscription.getTrackerName
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_dialog_part0
import kimi.shared.generated.resources.biz_dialog_part1
import kimi.shared.generated.resources.biz_dialog_part2
import kimi.shared.generated.resources.biz_dialog_part3
import kimi.shared.generated.resources.biz_dialog_part4
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.ok

@Immutable
class TaskViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {
    override fun onRegisterAllEvents() {
        // Binds every ChatTaskEvent dispatched to this sub view model to onChatTaskEvent, whose
        // branches test the event's subtype.
        register<ChatTaskEvent>(::onChatTaskEvent)
    }

    suspend fun onChatTaskEvent(event: ChatTaskEvent) {
        if (event is ChatTaskEvent.SelectTask) {
            val task = event.task
            // Runs for every selection, including a null task, and passes whether a task is
            // present.
            SubscriptionManager.fetchRemoteConfig("task", task != null)
            // Only a task with a feature gets the quota check, so a null task or one without a
            // feature goes straight on.
            task?.getFeature()?.let {
                // No quota left for this feature: show the upgrade dialog instead of starting the task
                val vipFeature = if (AccountManager.isLogin && SubscriptionManager.isAvailable() && SubscriptionManager.leftCount(it.getMemberships()) <= 0) it else null
                if (vipFeature != null) {
                    val part1 = getStringResource(Res.string.biz_dialog_part0)
                    val part2 = getStringResource(Res.string.biz_dialog_part1)
                    val part3 = getStringResource(Res.string.biz_dialog_part2)
                    val part4 = getStringResource(Res.string.biz_dialog_part3)
                    val part5 = getStringResource(Res.string.biz_dialog_part4)
                    val cancel = getStringResource(Res.string.cancel)
                    val toUpgrade = getStringResource(Res.string.goto_upgrade)
                    val imKnown = getStringResource(Res.string.ok)
                    showDialog {
                        // The title joins part0, the task name, part1 and part2. For non-free
                        // levels it also appends part3, the feature's next updating date and
                        // part4. The content is left empty.
                        title("$part1${task.displayName}${part2}${part3}${if (!SubscriptionManager.isFreeLevel()) "$part4${vipFeature.getNextUpdatingDate()}${part5}" else ""}")
                        content("")
                        leftButtonText(cancel)
                        // The highest level gets only an acknowledge button with no click action,
                        // while every other level gets an upgrade button that opens the membership
                        // upgrade page.
                        if (SubscriptionManager.isHighestLevel()) {
                            rightButtonText(imKnown)
                        } else {
                            rightButtonText(toUpgrade)
                            onRightButtonClick {
                                val from = it.getTrackerName() + "_pop_out"
                                routeScreen(SubscriptionManager.buildMembershipsUpgradePage(from))
                            }
                        }
                    }
                    // Returning here skips the tracking, redirect, preparation and start of the
                    // task.
                    return
                }
            }
            // This runs before the redirect check, so tasks that only redirect are still recorded
            // and tracked.
            if (task != null) {
                if (task.isPhotoSolve()) {
                    KimiVTracker.cameraBtnClick("task_bar")
                }
                ChatTasksDataCenter.handleTaskItemClick(task)
                ChatTracker.taskEntranceClick(task, ChatTasksDataCenter.getTaskPosition(task.type))
            }
            // A null task or a missing URL gives an empty string, which falls through to the
            // normal start.
            val redirectUrl = task?.redirectUrl.orEmpty()
            if (redirectUrl.isNotEmpty()) {
                getAppService().routeInImpl(redirectUrl)
                // A redirect ends handling, so prepareForChatTask and the type branch never run
                // for it.
                return
            }
            // This also runs for a null task, which then reaches the else branch as
            // startTask(null).
            model.prepareForChatTask(task)
            when (task?.type) {
                TaskbarType.TASKBAR_TYPE_CALL -> {
                    delegate.handleDelegateEvents(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(from = "taskbar")))
                }

                TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE -> {
                    // A denied permission does nothing further, but the model has already been
                    // prepared.
                    checkPermissionWithPopup(PermissionType.Camera) { granted ->
                        if (granted) {
                            // The capture mode is set before the camera event is sent.
                            model.fileModel.captureMode.value = 1
                            delegate.handleDelegateEvents(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.SendCameraImage, "task_bar", ImageCaptureState.Mode.QuestionTalking))
                        }
                    }
                }

                TaskbarType.TASKBAR_TYPE_SNIPPET -> {
                    model.snippetState.visible = true
                }

                else -> {
                    // Covers every type not matched above and also a null task.
                    model.chatTasksState.startTask(task)
                }
            }
        } else if (event is ChatTaskEvent.WritingOpt) {
            val opt = event.opt
            when (opt) {
                is ChatTaskEvent.WritingOpt.Opt.SelectType -> {
                    // Writing events only update state, and the two option kinds map one to one
                    // onto chatTasksState setters.
                    model.chatTasksState.selectWritingType(opt.item)
                }

                is ChatTaskEvent.WritingOpt.Opt.SelectOption -> {
                    model.chatTasksState.selectWritingOption(opt.option, opt.result)
                }
            }
        } else if (event is ChatTaskEvent.TranslateOpt) {
            val opt = event.opt
            when (opt) {
                is ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage -> {
                    // Each translation option maps to one setter, and nothing else is tracked or
                    // routed here.
                    model.chatTasksState.selectDestLanguage(opt.language)
                }

                is ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage -> {
                    model.chatTasksState.selectSourceLanguage(opt.language)
                }

                is ChatTaskEvent.TranslateOpt.Opt.SelectStyle -> {
                    model.chatTasksState.selectTranslateType(opt.style)
                }
            }
        } else if (event is ChatTaskEvent.ImageGenOpt) {
            val opt = event.opt
            when (opt) {
                is ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio -> {
                    opt.ratio?.let {
                        // Width and height are truncated to integers, so a 16.0 by 9.0 ratio logs
                        // "16:9". A null ratio skips the log.
                        ChatTracker.aigcPicTaskSizeSelect("${it.width.toInt()}:${it.height.toInt()}")
                    }
                    // The state is replaced even when the ratio is null.
                    model.chatTasksState.setImageGenState(ImageGenTaskState(opt.ratio))
                }
            }
        }
    }
}
