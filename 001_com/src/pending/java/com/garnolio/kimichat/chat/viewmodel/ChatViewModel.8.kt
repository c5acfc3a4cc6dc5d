/*
 * Reacts to the outcomes of chat actions by updating the shared chat model or calling through the
 * delegate. An edited deep-research message starts the matching taskbar task. A successful
 * route-in login runs the internal route handling in the view-model scope, and the internal login
 * result switches to keyboard input and uploads the route's files. MCP tool calls are gated behind
 * a confirmation dialog. The companion holds the event-bus keys for clicks and chat events.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiToolDialogOptions
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.uploadFileFromSystem
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kotlinx.coroutines.launch

class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {


    /**
     * Keys live in the companion, so every instance shares them; all but the TTS speed key are
     * vars and can be replaced at runtime.
     */
    companion object {
        @JvmStatic
        val KEY_TTS_SPEED: String = "chat_tts_speed"

        @JvmStatic
        var referenceClick = LiveEventKey<ReferenceData>()

        @JvmStatic
        var imagePreviewClick = LiveEventKey<ImagePreviewRoute>()

        @JvmStatic
        var imageDownloadClick = LiveEventKey<ImageDownloadState>()

        @JvmStatic
        var tableShareClick = LiveEventKey<MediaShareState>()

        @JvmStatic
        var chatEventBus = LiveEventKey<Event>()
    }

    /**
     * Only deep-research messages start a task, and the success flag takes no part in that choice.
     */
    private fun doOnSendEditMessageResult(messageItem: MessageItem, success: Boolean) {
        if (messageItem.isDeepResearch()) {
            model.chatTasksState.startTask(
                ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH)
            )
        }
    }

    // Default result callback when sending input: nothing to do
    private fun doOnSendInputMessageResult(success: Boolean) {
    }

    // Passes the send result on to the caller's callback
    private fun forwardSendInputMessageResult(onResult: (Boolean) -> Unit, success: Boolean) {
        onResult(success)
    }

    private fun doOnRouteInLoginResult(
        routeBean: RouteInInfoBean,
        loginResult: LoginResult
    ) {
        // Any result other than LOGIN_SUCCESS is ignored, so the route-in stops here.
        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                // handleRouteInInternal runs in a coroutine in the view model's scope, so this
                // method returns before the route is handled.
                kimiViewModelScope.launch {
                    handleRouteInInternal(routeBean)
                }
            }

            else -> {}
        }
    }

    private fun doOnRouteInInternalInputCleared(clean: Boolean) {
        // With clean false the current input text is kept.
        if (clean) {
            model.setInputText("")
        }
    }

    private fun doOnRouteInInternalLoginResult(
        routeBean: RouteInInfoBean,
        loginResult: LoginResult
    ) {
        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                // Keyboard mode is set before the route bean's files go to the delegate's upload
                // context with its file callback.
                model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
                //upload files directly
                delegate.uploadContext.uploadFileFromSystem(
                    delegate.fileCallback,
                    routeBean.fileItems
                )
            }

            else -> {}
        }
    }

    // Default result callback when clearing all messages: nothing to do
    private fun doOnClearAllResult(success: Boolean) {
    }

    /**
     * Asks the user to confirm an MCP tool call; each button hides the dialog before running its callback
     */
    private fun showMcpToolDialog(
        toolInfo: ToolInteractionQueue.ToolInteractionItem,
        onStartClick: () -> Unit,
        onAllowClick: () -> Unit,
        onAskClick: () -> Unit
    ) {
        // The tool's name serves both as the shown title and as the key for the display name; its
        // args are shown as given.
        val genericTool = toolInfo.interaction.genericTool
        showToolDialog(
            KimiToolDialogOptions(
                title = "Kimi 想使用这个工具",
                toolName = ToolFactory.getToolDisplayName(genericTool.name),
                toolTitle = genericTool.name,
                argsText = genericTool.args,
                message = "在允许之前仔细检查\n确认工具调用的安全性和隐私性",
                onStartHandler = {
                    hideDialog()
                    onStartClick()
                },
                onAllowHandler = {
                    hideDialog()
                    onAllowClick()
                },
                onAskHandler = {
                    hideDialog()
                    onAskClick()
                }
            )
        )
    }
}
