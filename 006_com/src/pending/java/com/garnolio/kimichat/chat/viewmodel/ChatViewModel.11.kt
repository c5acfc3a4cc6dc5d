/*
 * Routes chat screen actions to the model: sending a message and tagging the returned message
 * item, cancelling, refreshing and loading a session, entering from a route or a new session, and
 * finishing an image crop. Most work runs inside model callbacks, which then set
 * model.chatPageType or report back through onResult. Route-in and new-session entry store a
 * loginTodo callback that acts only on LoginResult.LOGIN_SUCCESS. The companion holds selection
 * state and event-bus keys shared by every instance.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.refs.ReferenceData
import com.garnolio.kimichat.chat.ui.task.model.ChatTaskType
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.uploadFileFromSystem

@Immutable
class ChatViewModel : BaseViewModel<ChatModel>() {

    private fun sendMessage(
        text: String,
        attachments: List<Attachment>,
        voiceRecordId: String,
        sendBy: ChatEvents.SendBy,
        isResend: Boolean,
        enterChatDetail: Boolean,
        taskItem: ChatTasks.Item?,
        taskSnapshot: ChatTaskStateSnapshot?,
        onResult: (Boolean) -> Unit,
    ) {
        // The item is decorated before onResult runs, and it may be null even when the callback
        // fires, so each step checks for null.
        model.sendMessage(text, attachments) { messageItem: MessageItem?, success: Boolean ->
            if (messageItem != null) {
                // A valid task takes precedence: the recommend-prompt label is set only when there
                // is no valid task item. Both branches replace sceneLabels with a new mutable
                // list, and the later add appends to that list.
                if (taskItem?.isValid() == true) {
                    messageItem.extraEnvData.chatTaskStateSnapshot = taskSnapshot
                    messageItem.extraEnvData.sceneLabels = mutableListOf(taskItem.sceneLabel)
                    // This is true only for ChatTaskType.Research and false for every other task
                    // type.
                    messageItem.extraEnvData.sendWithResearch = taskItem.taskType == ChatTaskType.Research
                } else if (sendBy is ChatEvents.SendBy.RecommendPrompt) {
                    messageItem.extraEnvData.sceneLabels = mutableListOf("recommend_prompt")
                }
            }
            if (sendBy is ChatEvents.SendBy.Asr && messageItem != null) {
                messageItem.extraEnvData?.recognitionId = sendBy.recognitionId
            }
            // Voice wins over file: a message with both a voice record id and attachments is typed
            // Voice.
            if (voiceRecordId.isNotEmpty()) {
                messageItem?.messageType = MessageType.Voice
                messageItem?.extraEnvData?.voiceRecordId = voiceRecordId
            } else if (attachments.isNotEmpty() && messageItem != null) {
                messageItem.messageType = MessageType.File
            }
            // One attachment flagged as a question-taking image is enough to add the label. If
            // neither earlier branch set sceneLabels, the add goes through whatever list the item
            // already holds.
            if (attachments.firstOrNull { it.isQuestionTakingImage } != null && messageItem != null) {
                messageItem.extraEnvData?.sceneLabels?.add("solve_problem_image")
            }
            Log.e("ChatViewModel", "handleEvents: sendMessage $success")
            if (success) {
                AnonymousMessageCountManager.requestAnonymousUsage()
                // Resends skip onMessageSent, so that hook runs only for first sends.
                if (!isResend) {
                    model.onMessageSent()
                }
                // Tracking runs only when the caller asked for it and the current session is
                // valid. The entry source is "talk" for voice messages and "send_msg" otherwise.
                if (enterChatDetail && model.currentSession.value.valid()) {
                    RagRefTracker.fromHistoryPage = false
                    ChatTracker.enterChatDetail(
                        model.currentSession.value.id,
                        false,
                        if (voiceRecordId.isNotEmpty()) "talk" else "send_msg"
                    )
                }
            }
            // This is reached for both success and failure.
            onResult(success)
        }
    }

    private fun cancelChat() {
        // The cancel result is ignored.
        model.cancelChat { }
    }

    private fun refreshChatSession(showLoading: Boolean) {
        // The callback's argument is ignored. Loading is hidden only when the caller showed it.
        model.refreshChatSession { _ ->
            if (showLoading) {
                hideLoading()
            }
        }
    }

    private fun loadChatSessionMessages(onResult: (Boolean) -> Unit) {
        // Local and remote loads both start after the session load completes. Either can call
        // onResult, so the caller may be notified more than once, for example true from local data
        // and then false from a failed remote load.
        model.loadChatSessionMessages({ }) {
            model.loadLocalMessages { loaded ->
                if (loaded) {
                    model.chatPageType.value = ChatPageType.Normal
                    onResult(true)
                }
            }
            model.loadRemoteMessages { success ->
                if (!success) {
                    // Only an empty conversation (welcome messages aside) counts as a failed load
                    if (model.orderedMessageList().none { !it.isWelcomeMessage }) {
                        showNetErrorToast()
                        model.chatPageType.value = ChatPageType.Error
                        onResult(false)
                    } else {
                        model.chatPageType.value = ChatPageType.Normal
                        onResult(true)
                    }
                } else {
                    model.chatPageType.value = ChatPageType.Normal
                    onResult(true)
                }
            }
        }
    }

    private fun onNewChatSession(bean: RouteInInfoBean) {
        // The pending login action switches to keyboard input and uploads the route bean's files,
        // but only after a successful login.
        this.loginTodo = { result ->
            if (result == LoginResult.LOGIN_SUCCESS) {
                model.inputMode = ChatEvents.ToggleInputMode.Keyboard
                uploadFileFromSystem(
                    this.uploadContext,
                    this.chatFileManagerCallback,
                    bean.fileItems,
                    bean.action
                )
            }
        }
        // The input text is cleared only when the callback reports a logged-in user.
        loadChatSessionInfoFromDB(true, true) { isLogin ->
            if (isLogin) {
                model.inputText.value = ""
            }
        }
    }


    private fun handleRouteIn(routeInInfo: RouteInInfoBean) {
        // createNewChat runs now with false, and runs again with its defaults if a later login
        // succeeds.
        this.loginTodo = { result ->
            if (result == LoginResult.LOGIN_SUCCESS) {
                createNewChat(routeInInfo)
            }
        }
        createNewChat(routeInInfo, false)
    }


    private fun onClipImage(
        type: Int,
        relativePath: String,
        fromPage: String,
        filePath: String?,
        imageBitmap: ImageBitmap?,
    ) {
        // A null file path means the crop was cancelled, so no image is handed on.
        if (filePath != null) {
            KimiVTracker.clickEditCropConfirm(
                cur_page = "msh_shoot_page",
                action = "msh_shoot_confirm",
                templateId = ""
            )
            // A type of 1 selects the question pattern, and any other value selects the picture
            // pattern.
            this.unloadImage(filePath, "jpeg", if (type == 1) "question_taking_pattern" else "picture_taking_pattern", relativePath, fromPage)
        } else {
            KimiVTracker.clickEditCropCancel(
                cur_page = "msh_shoot_page",
                action = "msh_shoot_confirm",
            )
        }
        // The clip state is reset on both confirm and cancel, which closes the crop state either
        // way.
        model.imageClipState.value = ImageClipState()
    }

    companion object {

        /**
         * As companion state, this value is shared by every ChatViewModel instance.
         */
        val isSelectMode: MutableState<Boolean> = mutableStateOf(false)

        /**
         * Each key is identified by its string name. Because these are var, reassigning one
         * changes it for all users.
         */
        var referenceClick: LiveEventKey<ReferenceData> = LiveEventKey("referenceClick")
        var imagePreviewClick: LiveEventKey<ImageBundle> = LiveEventKey("imagePreviewClick")
        var imageDownloadClick: LiveEventKey<ImageDownloadState> = LiveEventKey("imageDownloadClick")
        var chatEventBus: LiveEventKey<Event> = LiveEventKey("chatEventBus")
    }
}
