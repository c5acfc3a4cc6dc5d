/*
 * Routes chat task events to the shared chat model and to ChatTasksDataCenter. When a task is
 * selected, onChatTaskEvent runs in a fixed order: access and quota checks that may return early,
 * then tracking, then model.prepareForChatTask, then an action for the task type. Writing,
 * translate and image-gen option events only update model.chatTasksState. Camera and call actions
 * are passed back out through delegate.handleDelegateEvents rather than handled here.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.ImageGenTaskState
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.model.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.reached_daily_usage_limit

@Immutable
class TaskViewModel(val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate) {

    /**
     * handleEvents only acts on ChatTaskEvent, so any other event reaching it matches no branch
     * and is ignored.
     */
    override fun supportEventList() = listOf(ChatTaskEvent::class)

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatTaskEvent -> onChatTaskEvent(event)
        }
    }

    suspend fun onChatTaskEvent(taskEvent: ChatTaskEvent) {
        when (taskEvent) {
            is ChatTaskEvent.SelectTask -> {
                // Usage is refreshed before the checks below, which read the research usage
                // fields.
                ChatTasksDataCenter.updateUserUsage()
                // Deep research without permission opens the apply page and returns, so no
                // tracking, model preparation or task start happens for that click.
                if (taskEvent.task?.taskType == ChatTaskType.DeepResearch &&
                    !ChatTasksDataCenter.hasDeepResearchPermission()
                ) {
                    getAppService().openWebPageImpl(
                        WebPageConfig(url = Constants.OtherWebUrls.DEEP_RESEARCH_APPLY_URL)
                    )
                    return
                }
                // When remainResearchUsage is 0 and totalResearchUsage is 5, the daily-limit toast
                // is formatted with 5 and selection stops. A negative remainder is also treated as
                // used up.
                if (taskEvent.task?.taskType == ChatTaskType.Research &&
                    ChatTasksDataCenter.remainResearchUsage <= 0
                ) {
                    showToast(
                        getStringResource(
                            Res.string.reached_daily_usage_limit,
                            ChatTasksDataCenter.totalResearchUsage
                        )
                    )
                    return
                }
                // Selecting Research logs the entry and updates research usage. A null task while
                // Research is still the selected task is logged as closing it with the X button.
                // This reads selectedTask before prepareForChatTask runs below. ImageGen refreshes
                // user usage a second time.
                if (taskEvent.task?.taskType == ChatTaskType.Research) {
                    ChatTracker.enterResearcher(model.currentSession.id)
                    ChatTasksDataCenter.updateResearchUsage()
                } else if (taskEvent.task == null &&
                    model.chatTasksState.selectedTask.taskType == ChatTaskType.Research
                ) {
                    ChatTracker.closeResearcher(model.currentSession.id, "X_button")
                } else if (taskEvent.task?.taskType == ChatTaskType.ImageGen) {
                    ChatTasksDataCenter.updateUserUsage()
                }
                // Only a non-null task is tracked and passed to handleTaskItemClick. A deselect
                // with a null task skips this block.
                taskEvent.task?.let {
                    if (it.taskType == ChatTaskType.PhotoMath) {
                        KimiVTracker.cameraBtnClick("task_bar")
                    }
                    ChatTasksDataCenter.handleTaskItemClick(taskEvent.task)
                    ChatTracker.taskEntranceClick(taskEvent.task)
                }
                // This also runs for a null task, so a deselect still reaches the model. The when
                // below then falls to else, which calls startTask(null).
                model.prepareForChatTask(taskEvent.task)
                when (taskEvent.task?.taskType) {
                    ChatTaskType.Snippet -> {
                        // Snippet only shows the snippet panel and never calls startTask.
                        model.snippetState.visible = true
                    }

                    ChatTaskType.PhotoMath -> {//点击相机按钮时的逻辑
                        // Nothing further happens if camera permission is denied. If it is
                        // granted, captureMode is set to 1 before the send-camera-image event is
                        // dispatched with the task_bar source.
                        checkPermissionWithPopup(
                            PermissionType.Camera
                        ) { granted ->
                            if (granted) {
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
                    }

                    // Call forwards a GotoCall event through the delegate instead of starting a
                    // task in chatTasksState.
                    ChatTaskType.Call -> {
                        delegate.handleDelegateEvents(
                            ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(source = "taskbar"))
                        )
                    }

                    else -> {
                        // Every other type, and a null task, goes to startTask.
                        model.chatTasksState.startTask(taskEvent.task)
                    }
                }
            }

            is ChatTaskEvent.WritingOpt -> {
                when (taskEvent.opt) {
                    is ChatTaskEvent.WritingOpt.Opt.SelectType -> {
                        model.chatTasksState.selectWritingType(taskEvent.opt.item)
                    }

                    is ChatTaskEvent.WritingOpt.Opt.SelectOption -> {
                        model.chatTasksState.selectWritingOption(
                            taskEvent.opt.option,
                            taskEvent.opt.result
                        )
                    }
                }
            }

            is ChatTaskEvent.TranslateOpt -> {
                when (taskEvent.opt) {
                    is ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage -> {
                        model.chatTasksState.selectDestLanguage(taskEvent.opt.language)
                    }

                    is ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage -> {
                        model.chatTasksState.selectSourceLanguage(taskEvent.opt.language)
                    }

                    is ChatTaskEvent.TranslateOpt.Opt.SelectType -> {
                        model.chatTasksState.selectTranslateType(taskEvent.opt.type)
                    }
                }
            }

            is ChatTaskEvent.ImageGenOpt -> {
                when (taskEvent.opt) {
                    is ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio -> {
                        // The ratio is logged as whole numbers, so a width of 16.0 and a height of
                        // 9.0 becomes "16:9". A null ratio skips the log but still reaches
                        // setImageGenState.
                        taskEvent.opt.ratio?.let {
                            ChatTracker.aigcPicTaskSizeSelect("${it.width.toInt()}:${it.height.toInt()}")
                        }
                        model.chatTasksState.setImageGenState(
                            ImageGenTaskState(taskEvent.opt.ratio)
                        )
                    }
                }
            }
        }

    }
}
