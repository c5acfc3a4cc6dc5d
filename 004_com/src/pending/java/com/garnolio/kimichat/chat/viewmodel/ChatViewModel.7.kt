/*
 * Turns an incoming ChatRouteInfo into chat screen actions. It first checks login, then applies
 * the route's fields in a fixed order: it opens or reuses a session, picks at most one task bar,
 * queues call, camera and file actions, fills the input and can send a message. Most effects go to
 * the ChatScreenViewModelDelegate as events. Input text, keyboard state and upload lists are
 * written straight into the shared model, which the StreamService also holds.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.uploadFileFromKimiMiniPro
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.web.WebPageConfig

class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Takes this view model as its listener; every event below passes through its
     * handleDelegateEvents.
     */
    private val delegate = ChatScreenViewModelDelegate(this)
    private var streamService: StreamService = StreamService(model, this)

    suspend fun handleRouteInfo(info: ChatRouteInfo) {
        // A logged-out user on a login-only route is sent to login first, and the route is handled
        // in the login callback with its result; otherwise the route is handled at once.
        if (info.needLogin() && !AccountManager.isLogin()) {
            requestLogin(kimiViewModelScope, "routeInInfo") { result ->
                handleRouteInfoLoginResult(this, info, result)
            }

        } else {
            handleRouteInfoInternal(info)
        }
    }

    internal suspend fun handleRouteInfoInternal(info: ChatRouteInfo) {
        // Returns before any other field is read, so a route with this scene does nothing at all.
        if (info.scene == "christmas2025") {
            Log.w("ChatViewModel") { "handleRouteInfoInternal: christmas2025 deprecated" }
            return // 功能已下线
        }
        // Opening the web page does not return, so the fields below are still applied after the
        // new chat starts.
        if (info.url.isNotEmpty()) {
            createNewChat(createNewToast = info.createNewToast, createNew = info.createNew)
            getAppService().openWebPageImpl(WebPageConfig(info.url))
        }

        // Entering KimiClaw is exclusive: the session, task, file and text fields are skipped.
        if (info.needEnterKimiClaw) {
            delegate.handleDelegateEvents(ChatEvents.KimiClawEvents.EnterKimiClaw(botId = info.botId))
            return
        }

        // The toast flag needs both createNew and createNewToast; createNew=true with
        // createNewToast=false gives no toast. With createNew and no chatId, the Chat has an empty
        // id.
        if (info.chatId.isNotEmpty() || info.createNew) {
            val kimiPlus = KimiPlusDataCenter.getKimiPlus(info.kimiPlusId)
            val extras = NewChatSessionRequest(
                chat = Chat(
                    id = info.chatId,
                    kimiplus = kimiPlus
                ),
                isCreateNewToast = info.createNew && info.createNewToast,
                isAskKimi = info.from == "ask_kimi"
            )
            onNewChatSession(extras)
        }

        val taskBarList = ChatTasksDataCenter.getSortedChatTasks()

        // Only one branch of this chain runs, in this order: taskAction type, slides kimiplus, any
        // kimiPlusId, showcase id.
        if (info.taskAction.type.isNotEmpty()) {
            // Matches the enum name of the task bar type against the route string; if nothing
            // matches, no task is selected.
            val taskBar = taskBarList.firstOrNull { it.type.name == info.taskAction.type }
            if (taskBar != null) {
                // Agent mode numbers of zero or below fall back to TYPE_NORMAL; number 2, for
                // example, is kept as it is.
                val agentModeType = if (info.taskAction.agentModeType.number > 0) {
                    info.taskAction.agentModeType
                } else {
                    KimiPlus.AgentMode.Type.TYPE_NORMAL
                }
                val taskEvent = ChatTaskEvent.SelectTask(
                    taskBar = taskBar,
                    agentModeType = agentModeType
                )
                delegate.handleDelegateEvents(taskEvent)
            }
        } else if (KimiPlusDataCenter.getKimiPlus(info.kimiPlusId).isSlides(true)) {
            val taskBar = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_SLIDES)
            delegate.handleDelegateEvents(
                ChatTaskEvent.SelectTask(
                    taskBar = taskBar
                )
            )
        } else if (info.kimiPlusId.isNotEmpty()) {
            // The task is selected without sending a message, and the route's agentMode is passed
            // through with no fallback.
            val taskBar = taskBarList.firstOrNull { it.kimiplusId == info.kimiPlusId }
            if (taskBar != null) {
                delegate.handleDelegateEvents(
                    ChatTaskEvent.SelectTask(
                        taskBar = taskBar,
                        sendMessage = false,
                        agentModeType = info.agentMode
                    )
                )
            } else {
                // A kimiplus missing from the task bar list is only reported in debug builds;
                // otherwise it is ignored silently.
                if (AppEnv.isDebug()) {
                    showToast("下发taskBar列表不包含kimiplus${info.kimiPlusId}，已经被过滤")
                }
            }
        } else if (info.showcaseId.isNotEmpty()) {
            delegate.handleDelegateEvents(ChatEvents.ShowcaseEvent(info.showcaseId))
        }
        // Call and camera items are handled outside the chain above, so they can run together with
        // a task selection.
        info.callRouteItem?.let { item ->
            delegate.handleDelegateEvents(
                ChatEvents.ChatCall(
                    ChatEvents.ChatCall.GotoCall(
                        topic = item.topic,
                        gotoScene = "showcasebutton"
                    )
                )
            )
        }

        info.cameraRouteItem?.let { item ->
            val sendBy = if (hasCameraPermission()) {
                ChatEvents.SendFileOpt.SendCameraImage
            } else {
                ChatEvents.SendFileOpt.CheckCameraPermission
            }
            delegate.handleDelegateEvents(
                ChatEvents.SendFileOpt(
                    sendBy,
                    cameraMode = item.mode
                )
            )
        }

        // Text is only placed in the input when it will not be sent automatically; the auto-send
        // branch below handles the other case.
        if (info.text.isNotEmpty() && !info.autoSend) {
            model.inputText = info.text
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            ChatTracker.importExternalText(info.text)
        }

        // External file items go through login first; uploadInfo is added only when there are no
        // file items.
        if (info.fileItems.isNotEmpty()) {
            // 需要登录状态
            requestLogin(kimiViewModelScope, "external_file") { result ->
                handleRouteInfoInternalLoginResult(this, info, result)
            }
        } else if (info.uploadInfo.isNotEmpty()) {
            model.fileModel.uploadFiles.addAll(info.uploadInfo)
        }

        // These files are appended to any uploads already added, then the model checks whether all
        // of them are parsed.
        if (info.files.isNotEmpty()) {
            model.fileModel.uploadFiles.addAll(info.files.map { FileUploadInfo.newParsedFile(it) })
            model.fileModel.checkAllFilesParsed()
        }

        if (info.kimiMiniPro.isNotEmpty()) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            uploadFileFromKimiMiniPro(delegate.getFileCallback(), info.kimiMiniPro)
        }

        if (info.autoKeyboard) {
            model.keyboard = true
        }
        // Runs after all uploads above are added, so they go with the message; the draft is
        // cleared first.
        if(info.autoSend && info.text.isNotEmpty()) {
            model.clearDraft()
            sendInputMessage(
                text = info.text,
                sendBy = ChatEvents.SendBy.RouteIn,
                uploadFiles = model.fileModel.uploadFiles,
                block = { success ->
                    handleRouteInfoInternalSendResult(this, success)
                })
        }
        if(info.showModelPopup) {
            model.showModelPopup = true
        }
    }

    /**
     * Hides the keyboard and starts a new chat without a toast, then streams the showcase as a
     * Case action under the new chat's request context.
     */
    private suspend fun loadShowCaseContent(showcase: MobileHomepageShowcase) {
        model.keyboard = false
        createNewChat(createNewToast = false)
        val request = StreamRequest(
            action = StreamRequest.SendAction.Case(showcase),
            requestContext = currentChatRequestContext(),
        )
        streamService.send(request)
    }
}
