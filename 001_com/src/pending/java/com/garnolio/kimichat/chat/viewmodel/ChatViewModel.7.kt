/*
 * Turns a route-in bean into a series of chat-screen actions, and also holds a hidden tap counter
 * on the top tab and a lazily built MCP tool dispatcher. handleRouteInInternal checks the bean
 * field by field. A non-empty kimiPlusId routes away and stops there. Every other field is applied
 * in turn, so one bean can switch the session, pick a task, fill the input, attach files and
 * auto-send together. Events for other parts of the screen go out through the delegate, while
 * input text, keyboard and file state are written to model directly.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.uploadFileFromKimiMiniPro
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.mcp.McpToolDispatcher
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.setMainPageType
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_start_a_chat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatViewModel(
    scope: CoroutineScope,
    private val delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(scope), ChatScreenViewModelListener {
    /**
     * Stays null until getMCPToolDispatcher builds it, which happens only in the tool test
     * environment; the private setter leaves that method as the only writer.
     */
    var mcpToolDispatcher: McpToolDispatcher? = null
        private set

    /**
     * Steps run in a fixed order: the session switch comes before text and file filling, and
     * auto-send comes last, reading model.fileModel.uploadFiles after the earlier steps may have
     * added to it.
     */
    internal suspend fun handleRouteInInternal(bean: RouteInInfoBean) {
        // open the Kimi+ bot chat directly
        if (bean.kimiPlusId.isNotEmpty()) {
            routeScreen(
                MainPages.KimiPlusChatRoute(bean.kimiPlusId, chatId = bean.chatId),
                routeInfo = "routeInInfo",
            )
            // Returning here means every other bean field, such as text, files or taskAction, is
            // ignored whenever kimiPlusId is set.
            return
        }

        if (bean.pageType.isNotEmpty()) {
            setMainPageType(bean.pageType)
        }

        if (bean.url.isNotEmpty()) {
            // 打开 WebView
            createNewChat(bean.createNewToast, bean.createNew)
            appService.openWebPageImpl(
                WebPageConfig(url = bean.url),
            )
        }

        // Example: chatId "" with createNew true gives true and still builds a request with an
        // empty chat id; chatId "" with createNew false skips the session switch entirely.
        val createNewSessionOnly = bean.chatId.isEmpty() && bean.createNew

        if (bean.chatId.isNotEmpty() || createNewSessionOnly) {
            // 执行切换chat id
            val request = NewChatSessionRequest(
                chat = com.garnolio.kimi.proto.kimi.chat.v1.Chat(id = bean.chatId),
                showToast = bean.createNew && bean.createNewToast,
                createNewChat = bean.from == "ask_kimi",
            )
            // The toast flag is true only when both createNew and createNewToast are set, and
            // createNewChat is true only for the "ask_kimi" source.
            onNewChatSession(request)
        }

        if (bean.taskAction.type.isNotEmpty()) {
            // Takes the first task, in sorted order, whose type name equals the requested string;
            // when none matches, no event is sent.
            val chatTaskbar = ChatTasksDataCenter.getSortedChatTasks().firstOrNull {
                it.type.name == bean.taskAction.type
            }

            if (chatTaskbar != null) {
                delegate.handleDelegateEvents(
                    ChatTaskEvent.SelectTask(chatTaskbar),
                )
            }
        }

        bean.callRouteItem?.let {
            delegate.handleDelegateEvents(
                ChatEvents.ChatCall(
                    ChatEvents.ChatCall
                        .GotoCall(
                            it.topic,
                            source = "showcasebutton",
                        ),
                ),
            )
        }

        bean.cameraRouteItem?.let {
            // Without camera permission the event asks for a permission check instead of sending a
            // camera image.
            val opt =
                if (hasCameraPermission()) {
                    ChatEvents.SendFileOpt.SendCameraImage
                } else {
                    ChatEvents.SendFileOpt.CheckCameraPermission
                }

            delegate.handleDelegateEvents(
                ChatEvents.SendFileOpt(option = opt, mode = it.mode),
            )
        }

        // 从外部填入文案
        if (bean.text.isNotEmpty() && !bean.autoSend) {
            // Text is prefilled only when it will not be auto-sent; the auto-send branch below
            // handles the other case.
            model.inputText = bean.text
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)

            ChatTracker.importExternalText(bean.text)
        }

        // 填入文件
        // 需要先登录，才能处理外部导入的文件
        if (bean.fileItems.isNotEmpty()) {
            // File import and the importText fill happen only inside the login callback and only
            // when it reports success; on failure nothing is added.
            requestLogin(kimiViewModelScope, "external_file") {
                // 登录后添加外部文件
                if (it.success) {
                    // 从外部导入的文件，如果有文本的，填入文本输入框
                    if (bean.importText.isNotEmpty()) {
                        model.inputText = bean.importText
                        model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
                    }

                    model.fileModel.addExternalFile(
                        items = bean.fileItems,
                        bizType = "file",
                    )
                }
            }
        } else if (bean.uploadInfo.isNotEmpty()) {
            // Reached only when fileItems is empty, so uploadInfo is ignored whenever external
            // file items are present.
            model.fileModel.uploadFiles.addAll(bean.uploadInfo)
        }
        // 上传 KimiMiniPro 传入的文件
        if (bean.kimiMiniPro.isNotEmpty()) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
            uploadFileFromKimiMiniPro(delegate.fileCallback, bean.kimiMiniPro)
        }

        // 自动弹起键盘
        if (bean.autoKeyboard) {
            model.setKeyboard(true)
        }

        // 自动发送消息，拿所有已配置的参数组织会话消息（文本、文件列表）
        if (bean.autoSend && bean.text.isNotEmpty()) {
            // Sends the text together with the current upload list; inputText is reset only when
            // the callback reports success, so a failed send leaves it as it was.
            sendInputMessage(
                message = bean.text,
                sendBy = ChatEvents.SendBy.RouteIn,
                selectedFileList = model.fileModel.uploadFiles,
            ) { success ->
                if (success) {
                    model.inputText = ""
                }
            }
        }
    }

    /**
     * Clears the screen first, then loads an empty Chat with clearAll set; the start-a-chat toast
     * appears only when the createNewChat callback receives true.
     */
    private suspend fun clearAll() {
        model.clearChatScreen()

        loadHistorySession(
            chat = Chat(),
            clearAll = true,
            createNewChat = {
                if (it) {
                    showToast(
                        getStringResource(Res.string.chat_start_a_chat),
                        animateCenter = true,
                    )
                }
            },
        ) {}
    }

    /**
     * Counts consecutive taps on the "Kimi" tab; taps on any other tab are ignored and do not
     * reset it.
     */
    private var countOfClickTopTab = 0
    private var resetJob: Job? = null

    private fun onTopTabClick(tabText: String) {
        if (tabText != "Kimi") return

        countOfClickTopTab++

        if (countOfClickTopTab >= 8) {
            countOfClickTopTab = 0

            showToast("当前 chat_id: ${model.currentSession.id}")
            copyToClipboard(model.currentSession.id)
            return
        }

        // 1 秒内没有继续点击则重新计数
        resetJob?.cancel()
        resetJob = mainScope.launch {
            delay(1000)
            countOfClickTopTab = 0
        }
    }

    fun getMCPToolDispatcher(): McpToolDispatcher? {
        // Builds the dispatcher only when none is stored and AppEnv.isToolTestEnv is true;
        // otherwise it returns the stored value, which is null if nothing was ever built.
        if (mcpToolDispatcher == null && AppEnv.isToolTestEnv) {
            kimiViewModelScope.launch {
                mcpToolDispatcher?.cancelDispatcher()
            }
            mcpToolDispatcher = McpToolDispatcher(
                kimiViewModelScope,
                ToolFactory.getToolSetList(),
            ) { item, onConfirm, onReject, onDismiss ->
                model.showToolInteraction(item, onConfirm, onReject, onDismiss)
            }
        }
        return mcpToolDispatcher
    }

    override fun onStreamServiceBind(service: StreamService) {
        // The super call names ChatScreenViewModelListener so that this interface's implementation
        // of onStreamServiceBind is the one invoked.
        super<ChatScreenViewModelListener>.onStreamServiceBind(service)
    }
}
