/*
 * Routes chat-screen events into a single ChatModel, which is built once with onUserAction as its
 * callback and handed back to Compose from handleEvents. Task-bar events check the research quota,
 * record tracking, prepare the model and then start the task, with the camera permission gating
 * the photo task. Ask-Kimi events move an image into either a send dialog or an attachment
 * selection, upload it unless it is already parsed, and later send it. The private visible flag
 * gates a delayed check that may show the Kimi call prompt after an assistant reply to a user-sent
 * message is ready.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.ui.task.model.ChatTaskType
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImageGenTaskState
import com.garnolio.kimichat.chat.viewmodel.state.ImageListState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel : BaseViewModel<ChatModel>() {

    /**
     * Created once per view model, so every handleEvents call returns the same instance and all
     * handlers below mutate that shared state.
     */
    private val model = ChatModel(::onUserAction)
    /**
     * Writable only inside this class; checkKimiCallYou reads it both before and after its delay.
     */
    var visible: MutableState<Boolean> = mutableStateOf(false)
        private set

    @Composable
    override fun handleEvents(incomingEvents: Flow<Event>): ChatModel {
        // Keyed on Unit, so event collection starts once when this composable enters composition
        // and is not restarted by recompositions, which just return the same model.
        LaunchedEffect(Unit) {
            incomingEvents.handleEventsEffect(this@ChatViewModel)
        }
        return model
    }


    internal fun onChatTaskEvent(event: ChatTaskEvent) {
        when (event) {
            is ChatTaskEvent.SelectTask -> {

                // The quota check runs before anything else, so a refused research selection
                // returns with a toast and skips tracking, usage counting, preparation and task
                // start; e.g. remainResearchUsage 0 with a total of 5 shows the limit of 5 and
                // stops.
                if (event.task?.taskType == ChatTaskType.Research) {
                    if (ChatTasksDataCenter.remainResearchUsage <= 0) {
                        showToast("已达到每天 ${ChatTasksDataCenter.totalResearchUsage} 次的使用上限")
                        return
                    }

                }
                // Research usage is counted at the moment of selection, after the quota check
                // above has passed.
                if (event.task?.taskType == ChatTaskType.Research) {
                    ChatTracker.enterResearcher(model.currentSession.value.id)
                    ChatTasksDataCenter.updateResearchUsage()

                }
                // X按钮
                else if (event.task == null && model.chatTasksState.selectedTask.value.taskType == ChatTaskType.Research) {
                    // A null task while Research is still the selected task is treated as closing
                    // the researcher; selectedTask is read here, before prepareForChatTask runs.
                    ChatTracker.closeResearcher(model.currentSession.value.id, "X_button")
                }

                else if (event.task?.taskType == ChatTaskType.ImageGen) {
                    ChatTasksDataCenter.updateImageGenUsage()
                }
                // This is a separate if, not part of the chain above, so the camera click is
                // tracked for every PhotoMath selection.
                if (event.task?.taskType == ChatTaskType.PhotoMath){
                    KimiVTracker.cameraBtnClick("task_bar")
                }
                event.task?.let {
                    ChatTracker.taskEntranceClick(it)
                }
                // Runs for every selection, including a null task, before the start dispatch
                // below.
                model.prepareForChatTask(event.task)
                when (event.task?.taskType) {
                    ChatTaskType.Call -> {
                        onChatCall(ChatEvents.ChatCall.GotoCall(enterFrom = "taskbar"))
                    }

                    ChatTaskType.PhotoMath -> {
                        // Starts whatever selectedTask holds when the permission result arrives,
                        // not event.task, and does nothing if permission is denied.
                        checkPermissionWithPopup(PermissionType.Camera) { granted ->
                            if (granted) {
                                model.chatTasksState.startTask(model.chatTasksState.selectedTask.value)
                            }
                        }
                    }

                    else -> {
                        // Also reached for a null task, so startTask receives null when the
                        // selection is cleared.
                        model.chatTasksState.startTask(event.task)
                    }
                }
            }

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
                }
            }

            is ChatTaskEvent.ImageGenOpt -> {
                when (event.opt) {
                    is ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio -> {
                        // Tracking fires only for a non-null ratio; width and height are truncated
                        // to Int, e.g. 16.0 by 9.0 is reported as "16:9".
                        event.opt.ratio?.let {
                            ChatTracker.aigcPicTaskSizeSelect("${it.width.toInt()}:${it.height.toInt()}")
                        }
                        // The whole ImageGenTaskState is replaced, with its second argument set to
                        // null on every ratio change.
                        model.chatTasksState.imageGenState.value = ImageGenTaskState(
                            event.opt.ratio,
                            null
                        )

                    }
                }
            }
        }
    }

    internal suspend fun onChatEvent(event: Event) {
        when (event) {
            is ChatEvents.PreviewImage -> {
                // Both boolean flags are passed as false for previews opened through this event;
                // only autoEditing comes from the event.
                onPreviewImage(
                    event.imageBundle,
                    event.clickPosition,
                    false,
                    false,
                    event.autoEditing,
                )
            }

            is ChatEvents.AskKimi -> {
                onAskKimi(event.opt)
            }

            is ChatEvents.ShareImage -> {
                onShareImage(event.mediaResult)
            }

            is ChatEvents.OpenSession -> {
                openSession(event.item)
            }

            is ChatEvents.DeleteKimiPlusHistoryItems -> {
                deleteKimiPlusHistoryItems(event.chatIds)
            }

            is ChatEvents.RouteToWelcome -> {
                handleRouteToWelcome(event.force, event.routeInInfo)
            }
        }
    }

    internal fun onShareImage(mediaResult: MediaResult) {
        // Only stores the media; showing the share UI is left to whatever observes
        // imageShareState.
        model.imageShareState.value = mediaResult
    }

    internal suspend fun onAskKimi(opt: ChatEvents.AskKimi.AskKimiOpt) {
        when (opt) {
            is ChatEvents.AskKimi.StartAsk -> {
                // With no user message yet, the drawer is closed and the flow recurses into
                // SelectSendType with newChat true, skipping the choice; otherwise the attachment
                // is offered for selection.
                if (!model.hasUserMessage()) {
                    model.shouldCloseDrawer.value = true
                    onAskKimi(
                        ChatEvents.AskKimi.SelectSendType(opt.mediaResult, true)
                    )
                } else {
                    model.askKimiState.value = AskKimiState.AttachmentSelected(opt.mediaResult)
                }

                // An already parsed attachment is reused; otherwise the media is uploaded first
                val originAttachment = opt.mediaResult.originAttachment
                if (originAttachment != null && originAttachment.id.isNotEmpty()) {
                    model.askKimiUploadFile.value = FileUploadInfo.newParsedFile(originAttachment)
                } else {
                    // Upload starts at index 0, and onAskKimiCallback(this) receives its outcome.
                    uploadFile(
                        UploadContext(),
                        0,
                        opt.mediaResult,
                        onAskKimiCallback(this)
                    )
                }
            }

            is ChatEvents.AskKimi.Send -> {
                // Falls back to an empty Attachment; the attachment is sent only when its id is
                // non-empty, otherwise the text goes alone.
                val attachment = model.askKimiUploadFile.value.attachment.value ?: Attachment()
                sendMessage(
                    text = opt.text,
                    attachments = if (attachment.id.isNotEmpty()) listOf(attachment) else emptyList(),
                    sendBy = ChatEvents.SendBy.AskKimi(opt.newChat),
                    resultBlock = opt.resultBlock
                )
            }
            is ChatEvents.AskKimi.SelectSendType->{
                // Only the tracking call differs by newChat; the state changes below are the same
                // for both choices.
                if (opt.newChat) {
                    KimiVTracker.clickAskNewChatBtn(opt.mediaResult.enterFrom, opt.mediaResult.id)
                } else {
                    KimiVTracker.clickAskCurrentChatBtn(opt.mediaResult.enterFrom, opt.mediaResult.id)
                }
                // Every overlay state is replaced with a hidden one and the editing state is
                // reset, so only the send dialog set below stays active.
                model.imagePreviewState.value = ImagePreviewState(isVisible = false)
                model.imageEditPreviewState.value = ImageEditState(isVisible = false)
                model.imageListState.value = ImageListState(isShow = false)
                model.searchDetailState.value = SearchDetailState(isShow = false)
                model.editingImageState.value = EditingImageState()
                model.askKimiState.value = AskKimiState.SendAttachment(opt.mediaResult, opt.newChat)

                // The dialog name and its tracking key are both picked by newChat.
                KimiVTracker.dialogShow(opt.mediaResult.enterFrom, if(opt.newChat)"pic_ask_new_chat" else "pic_ask_current_chat" ,
                    if(opt.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat")

            }
        }
    }

    /**
     * Returns early if a call prompt is already shown or the screen is not visible, and only acts
     * on ready assistant messages.
     */
    private fun checkKimiCallYou(message: MessageItem) {
        if (ChatCallContext.isKimiCallShown()) return
        if (!visible.value) return

        if (message.isReadyMessage() && message.isAssistant()) {

            // A null anywhere in this chain counts as not sent by the user, so only replies to
            // user-sent messages can trigger the prompt.
            if (message.extraEnvData.reqMessage?.extraEnvData?.byUserSend != true) {
                return
            }

            viewModelScope.launch {
                // After waiting 500 ms, visible is checked again because the screen may have been
                // hidden during the delay.
                delay(500)
                if (!visible.value) return@launch
                // ChatCallContext makes the final decision; the prompt is shown through onChatCall
                // only when it allows it.
                if (ChatCallContext.checkKimiCallCanShow()) {
                    onChatCall(ChatEvents.ChatCall.ShowKimiCallYou)
                }
            }
        }
    }
}
