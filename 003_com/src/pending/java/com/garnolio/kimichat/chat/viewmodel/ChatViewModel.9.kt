/*
 * Routes external entry data into the chat screen, applies startup push settings, and handles
 * top-tab taps and recommend-prompt clicks. The route-in path works through a RouteInInfoBean in a
 * fixed order: switch tab, open a web page, open or create a session, pick a task, start a call or
 * the camera, fill the input, attach files, set extra messages and prompts, and finally auto-send.
 * Task, call, camera and file actions go to a ChatScreenViewModelDelegate that has this view model
 * as its listener. Other state changes go straight to the shared model. countOfClickTopTab and
 * resetJob are shared across taps: each tap restarts a one-second timer that clears the counter.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.setMainPageType
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.MessageAlphaRender
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.uploadFileFromKimiMiniPro
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_tips
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Built with this instance as its listener, so events sent through handleDelegateEvents and
     * sendFilesToChat come back to this view model.
     */
    private val delegate = ChatScreenViewModelDelegate(this)

    // 记录点击顶部tab事件次数
    private var countOfClickTopTab = 0

    // 1秒无点击，重置点击次数
    private var resetJob: Job? = null

    /**
     * 处理从外部跳转到聊天页面的事件
     */
    private suspend fun handleRouteInInternal(routeInInfo: RouteInInfoBean) {
        // 切换 tab
        if (routeInInfo.pageType.isNotEmpty()) {
            setMainPageType(routeInInfo.pageType)
        }
        // 是否需要新打开一个 web 页面
        if (routeInInfo.url.isNotEmpty()) {
            createNewChat()
            appService.openWebPageImpl(WebPageConfig(routeInInfo.url))
        }
        val chatId = routeInInfo.chatId
        val kimiPlusId = routeInInfo.kimiPlusId
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(kimiPlusId)
        // createNew is never true when a chatId is given, so an existing chat is opened rather
        // than replaced. Example: chatId empty, createNew false, and kimiPlusId resolves to info
        // with a non-empty id gives true, which starts a new session for that KimiPlus.
        val createNew = chatId.isEmpty() && (routeInInfo.createNew || kimiPlusInfo.id.isNotEmpty())

        val item = HistoryChat.Item(
            id = routeInInfo.chatId,
            kimiPlusId = routeInInfo.kimiPlusId,
        )
        // 有 chatId 或 kimiPlusId，需要跳转到对应会话或对应 kimiPlus 的新会话
        if (chatId.isNotEmpty() || createNew) {
            // needInitNewChat is true only when createNew and createNewToast are both set. A
            // session reached only through chatId or kimiPlusId passes false, so no toast is
            // shown.
            val request = NewChatSessionRequest(
                session = item.toChatSession(),
                needInitNewChat = routeInInfo.createNew && routeInInfo.createNewToast, // 调用方明确要求创建新会话时才弹toast
                appendExtraMessages = routeInInfo.extraMessageItems,
            )
            // The session is requested before input text, files and extra messages are applied
            // below.
            onNewChatSession(request)
        }
        // NOTE: 启动时自动选中预选 chat task
        if (routeInInfo.taskAction.type.isNotEmpty()) {
            // This reads the current snapshot of the task list. If no task of the requested type
            // is in it yet, nothing is selected.
            ChatTasksDataCenter.chatTaskFlow.value.list
                .firstOrNull { i -> i.type == routeInInfo.taskAction.type }
                ?.let {
                    delegate.handleDelegateEvents(ChatTaskEvent.SelectTask(it))
                }
        }
        // 唤起to kimi call
        routeInInfo.callRouteItem?.let {
            delegate.handleDelegateEvents(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(it.topic, "showcasebutton")))
        }
        // 唤起相机
        routeInInfo.cameraRouteItem?.let {
            // If camera permission is already held, the image capture is sent at once; otherwise a
            // permission check is sent instead. The route's mode is passed either way.
            delegate.handleDelegateEvents(ChatEvents.SendFileOpt(if (hasCameraPermission()) ChatEvents.SendFileOpt.SendCameraImage else ChatEvents.SendFileOpt.CheckCameraPermission, mode = it.mode))
        }
        // Text is only prefilled when autoSend is off. With autoSend on, the same text is sent in
        // the last step instead.
        if (routeInInfo.text.isNotEmpty() && !routeInInfo.autoSend) {
            model.setInputText(routeInInfo.text)
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            // 记录外部导入文字
            ChatTracker.importExternalText(routeInInfo.text)
        }
        if (routeInInfo.fileItems.isNotEmpty()) {
            // External files are sent only after login yields a non-empty loginId. uploadInfo is
            // queued only when there are no fileItems.
            requestLogin(kimiViewModelScope, source = "external_file") {
                if (it.loginId.isNotEmpty()) {
                    delegate.sendFilesToChat(routeInInfo.fileItems, reportSource = ExternalSendFile)
                }
            }
        } else if (routeInInfo.uploadInfo.isNotEmpty()) {
            model.fileModel.uploadFiles.addAll(routeInInfo.uploadInfo)
        }

        if (routeInInfo.kimiMiniPro.isNotEmpty()) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            uploadFileFromKimiMiniPro(delegate.fileCallback, routeInInfo.kimiMiniPro)
        }
        // 初始化时，可以携带 extraMessageItems，添加到 messages 中
        model.setExtraMessages(ChatMessages())
        // Extra messages were just reset, so a route without items leaves none. Items whose first
        // entry has no greetingId become extra messages. Greeting items replace the messages only
        // while the current session has an empty id.
        if (routeInInfo.extraMessageItems.isNotEmpty()) {
            if (routeInInfo.extraMessageItems.first().greetingId.isEmpty()) {
                model.setExtraMessages(ChatMessages(routeInInfo.extraMessageItems))
            } else {
                if (model.getCurrentSession().id.isEmpty()) {
                    model.refreshMessages(routeInInfo.extraMessageItems)
                }
            }
        }

        // Cleared first so prompts from an earlier route don't carry over.
        model.deprecatedRecommendPrompts.clear()
        if (routeInInfo.prompts.isNotEmpty()) {
            model.deprecatedRecommendPrompts.addAll(routeInInfo.prompts)
        }
        if (routeInInfo.autoKeyboard) {
            model.setKeyboard(true)
        }
        if (routeInInfo.autoSend && routeInInfo.text.isNotEmpty()) {
            // Pending upload files go out with the text. The keyboard is hidden only on success,
            // but the upload list is cleared whatever the outcome.
            sendInputMessage(
                routeInInfo.text,
                by = ChatEvents.SendBy.RouteIn,
                files = model.fileModel.uploadFiles,
                callback = {
                    if (it) {
                        model.setKeyboard(false)
                    }
                    model.fileModel.uploadFiles.clear()
                },
            )
        }
    }

    /**
     * A non-empty push prompt marks the session as a push route-in, then is either sent at once or
     * left in the input. Avatars are always overwritten.
     */
    suspend fun handleStartupConfig(config: StartupConfig) {
        val push = config.push
        if (push.prompt.isNotEmpty()) {
            model.setPushRouteInSession(true)

            if (push.sendImmediately) {
                // Sent with an empty second argument and no files.
                sendMessageInternal(push.prompt, "", ChatEvents.SendBy.StartupConfigAutoSend, emptyList())
            } else {
                model.setInputText(push.prompt)
            }
        }
        // A null avatar config becomes an empty map, so earlier avatars never linger.
        model.kimiAvatars.value = config.config.kimiAvatar ?: emptyMap()
    }

    /**
     * 清除聊天界面历史
     */
    private fun clearAll() {
        // Clears the screen, then loads a blank ChatSession so no previous session stays selected.
        model.clearChatScreen()
        loadHistorySession(ChatSession())
    }

    /**
     * Only taps on "Kimi" count. Example: eight taps, each within a second of the last, show and
     * copy the current chat id on the eighth. The counter then resets and the method returns
     * without starting a timer. A pause of one second resets the count to 0.
     */
    private fun onTopTabClick(id: String) {
        if (id == "Kimi") {
            countOfClickTopTab++
            if (countOfClickTopTab >= 8) {
                countOfClickTopTab = 0
                showToast("当前 chat_id: ${model.getCurrentSession().id}")
                copyToClipboard(model.getCurrentSession().id) // 拷贝id到剪切板
                return
            }
            // Cancelling the old timer makes the one-second window restart from each tap.
            resetJob?.cancel()
            resetJob = mainScope.launch {
                delay(1000)
                countOfClickTopTab = 0
            }
        }
    }

    fun onRecommendPromptClick(text: String, promptIndex: Int) {
        when (promptIndex) {
            1 -> {
                // Index 1 sends the prompt and clears the input only if the send succeeded.
                sendMessage(text = text, sendBy = ChatEvents.SendBy.PresetQuestionCallback(promptIndex)) {
                    if (it) {
                        model.setInputText("")
                    }
                }
            }

            2 -> {
                createNewChat()
            }

            3 -> {
                createNewChat()
            }

            4 -> {
                // Index 4 sends without appending an extra message. On success, prompt rendering
                // is suppressed for 500 ms and the current session's prompt status is dropped; on
                // failure, a toast is shown.
                sendMessage(
                    text = text, sendBy = ChatEvents.SendBy.PresetQuestionCallback(promptIndex),
                    appendExtraMessage = false,
                ) {
                    if (it) {
                        // 临时隐藏热门建议
                        MessageAlphaRender.forbidTemporary(500)
                        model.recommendPromptStatus.remove(model.getCurrentSession().id)
                    } else {
                        showToast(getStringResource(Res.string.operation_failed_tips))
                    }
                }
            }

            5 -> {
                // Index 5 clears the input and switches to keyboard mode. Indexes 6, 7 and any
                // other only clear the input.
                model.setInputText("")
                model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            }

            6 -> {
                model.setInputText("")
            }

            7 -> {
                model.setInputText("")
            }

            else -> {
                model.setInputText("")
            }
        }
    }
}
