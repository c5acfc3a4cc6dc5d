/*
 * Holds the chat screen view model's helpers for its dialogs, its debug taps and the results of
 * its actions. A run of taps on the top tab copies the current chat id. In the tool-test
 * environment a tool dispatcher is built on first request, and it asks the user through a dialog
 * before each tool call. The result handlers turn send, like, dislike and login outcomes into
 * toasts, tracking events, dialogs and caller callbacks. The model and the stream service stored
 * by onStreamServiceBind are shared by all of them, and the cancel-task dialog needs that bind to
 * have happened first.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiToolDialogOptions
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.state.MessageAlphaRender
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.uploadFileFromSystem
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.mcp.McpToolDispatcher
import com.garnolio.kimichat.mcp.ToolFactory
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getDisplayName
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getCurrentMembership
import com.garnolio.kimichat.subscription.getFreeMembership
import com.garnolio.kimichat.subscription.getNextUpdatingDate
import com.garnolio.kimichat.subscription.getFreeNextUpdatingDate
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm_i_know
import kimi.shared.generated.resources.feedback_failure
import kimi.shared.generated.resources.member_ppt_quata_free
import kimi.shared.generated.resources.member_ppt_quata_vip_android
import kimi.shared.generated.resources.operation_failed_tips
import kimi.shared.generated.resources.stop
import kimi.shared.generated.resources.stop_featured_task_tip
import kimi.shared.generated.resources.stop_task
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

// View model of the chat screen.
class ChatViewModel constructor(
    model: ChatModel,
    private val delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(model), ChatScreenViewModelListener {

    companion object {
        /**
         * All of these are lateinit, so reading one before it is assigned throws
         * UninitializedPropertyAccessException. KEY_TTS_SPEED can only be assigned inside this
         * class, while the other keys can be replaced from anywhere.
         */
        lateinit var KEY_TTS_SPEED: String
            private set
        lateinit var referenceClick: LiveEventKey<ReferenceData>
        lateinit var imageDownloadClick: LiveEventKey<ImageDownloadState>
        lateinit var tableShareClick: LiveEventKey<MediaShareState>
        lateinit var chatEventBus: LiveEventKey<Event>
    }

    /**
     * Stays null until getMCPToolDispatcher builds it, and that happens only when
     * AppEnv.isToolTestEnv is true.
     */
    private var mcpToolDispatcher: McpToolDispatcher? = null

    /**
     * Assigned only in onStreamServiceBind. The stop button of the cancel-task dialog reads it, so
     * that button must not be reachable before the bind.
     */
    private lateinit var streamService: StreamService

    /**
     * The screen is cleared before loadHistorySession runs. It then receives a newly constructed
     * Chat(), false and two no-op callbacks, so nothing is reported back when it finishes.
     */
    private suspend fun clearAll() {
        model.clearChatScreen()
        loadHistorySession(Chat(), false, {}, {})
    }

    /**
     * Counts consecutive taps on the "Kimi" tab. resetJob sets it back to zero after a one-second
     * pause.
     */
    private var countOfClickTopTab = 0
    private var resetJob: Job? = null


    /**
     * Trace: seven taps, each within 1000 ms of the last, restart the timer each time. The eighth
     * tap brings the count to 8, resets it to 0, shows the chat id in a toast and copies it. A
     * pause longer than one second sets the count back to 0. Any other tab name is ignored.
     */
    private fun onTopTabClick(tabName: String) {

        when (tabName) {
            "Kimi" -> {
                countOfClickTopTab++
                if (countOfClickTopTab >= 8) {
                    countOfClickTopTab = 0
                    showToast("当前 chat_id: ${model.currentSession.id}")
                    copyToClipboard(content = model.currentSession.id)
                } else {
                    // Cancelling the earlier timer measures the one-second window from the latest
                    // tap, not from the first.
                    resetJob?.cancel()
                    resetJob = mainScope.launch {
                        delay(1000)
                        countOfClickTopTab = 0
                    }
                }
            }
        }
    }

    /**
     * Outside the tool-test environment this returns the field unchanged. Inside it, the
     * dispatcher is created once and then reused.
     */
    fun getMCPToolDispatcher(): McpToolDispatcher? {
        if (mcpToolDispatcher == null && AppEnv.isToolTestEnv) {
            // The cancel of the dispatcher returned by getMcpToolDispatcher() is launched, not
            // awaited, so it can run after the new dispatcher below has been assigned.
            kimiViewModelScope.launch {
                getMcpToolDispatcher()?.cancelDispatcher()
            }
            // Each tool interaction opens a dialog with the tool's display name, raw name and
            // arguments. Every exit (confirm, cancel, dismiss) hides the dialog before forwarding
            // to the dispatcher's callback, so no path leaves it on screen.
            mcpToolDispatcher =
                McpToolDispatcher(kimiViewModelScope, ToolFactory.toolSetList) { item, onConfirm, onCancel, onDismiss ->
                    val interactTool = item.interaction.genericTool
                    showToolDialog(
                        KimiToolDialogOptions(
                            title = "Kimi 想使用这个工具",
                            actionDescription = ToolFactory.getToolDisplayName(interactTool.name),
                            name = interactTool.name,
                            params = interactTool.args,
                            cautions = "在允许之前仔细检查\n确认工具调用的安全性和隐私性",
                            onConfirm = {
                                hideDialog()
                                onConfirm()
                            },
                            onCancel = {
                                hideDialog()
                                onCancel()
                            },
                            onDismiss = {
                                hideDialog()
                                onDismiss()
                            },
                        )
                    )
                }
        }
        return mcpToolDispatcher
    }

    override fun onStreamServiceBind(
        coroutineScope: CoroutineScope,
        streamService: StreamService
    ) {
        // The qualified super call runs the listener interface's own implementation before the
        // service is stored.
        super<ChatScreenViewModelListener>.onStreamServiceBind(coroutineScope, streamService)
        this.streamService = streamService
    }

    /**
     * Only a failure produces feedback, as a toast. A success is silent.
     */
    private fun ChatViewModel.continueMessageResult(isSuccess: Boolean) {
        if (!isSuccess) {
            showToast(getStringResource(Res.string.operation_failed_tips))
        }
    }

    /**
     * Clears the input only after a successful send, so a failed send keeps the user's text for a
     * retry.
     */
    private fun ChatViewModel.clearInputIfSent(isSuccess: Boolean) {
        if (isSuccess) model.setInputText("")
    }

    /**
     * On success, MessageAlphaRender.forbidTemporary is called with 500. On failure, a toast is
     * shown.
     */
    private fun ChatViewModel.onRecommendPromptResult(isSuccess: Boolean) {
        if (isSuccess) {
            MessageAlphaRender.forbidTemporary(500)
        } else {
            showToast(getStringResource(Res.string.operation_failed_tips))
        }
    }

    private fun ChatViewModel.ignoreLikeResult(isLike: Boolean) {

    }

    private fun onMessageItemLikeFollowUp(chatViewModel: ChatViewModel) {

    }

    /**
     * Trace for a successful like: the event is tracked, the like count is recorded and the
     * message id is stored as the last thumbs-up. If the like dialog is allowed and this is not
     * desktop, the rating dialog opens and the method returns early. Otherwise the follow-up is
     * launched. A successful unlike is only tracked. A failure shows a toast.
     */
    private fun ChatViewModel.handleLikeResult(
        isLike: Boolean,
        message: MessageItem,
        chatViewModel: ChatViewModel,
        likeCallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            ChatTracker.messageLike(isLike, message)
            if (isLike) {

                UserChatStuffManager.recordUserLikeTimes()

                chatViewModel.model.setLastThumbUpId(message.data.id)

                if (chatViewModel.canLikesShowLikeDialog() && !isDesktop) {
                    ChatTracker.likeDialogShow("rate_like")
                    UserChatStuffManager.setLikeDialogShowMethod("rate_like")

                    chatViewModel.model.showRatingDialog()
                    // The rating dialog replaces the feedback toast and the callback
                    return
                } else {
                    chatViewModel.kimiViewModelScope.launch {
                        onMessageItemLikeFollowUp(chatViewModel)
                    }
                }

            }
        } else {
            showToast(Res.string.feedback_failure)
        }

        if (isSuccess) {
            // The flag acts as a guard: while it is already true, a later like does not replace
            // the stored feedback message.
            if (isLike && !chatViewModel.model.showLikeFeedbackTast) {
                chatViewModel.model.setFeedbackMessageItem(message)
                chatViewModel.model.showLikeFeedbackTast = true
            }
        }

        // Reached on failure and on every success path except the rating-dialog return, so in that
        // case the caller's callback never fires.
        likeCallback(isSuccess)
    }

    private fun ChatViewModel.ignoreDislikeResult(isDislike: Boolean) {

    }

    /**
     * On success, the dislike is tracked and the message is stored for feedback. Automatic
     * dislikes also open the feedback dialog with autoShow = false. The callback always receives
     * the result.
     */
    private fun ChatViewModel.handleDislikeResult(
        reason: String,
        automatic: Boolean,
        message: MessageItem,
        chatViewModel: ChatViewModel,
        dislikeCallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            ChatTracker.messageDislike(reason, automatic, message)
            chatViewModel.model.setFeedbackMessageItem(message)
            if (automatic) {
                chatViewModel.model.showMessageFeedbackDialog(message, autoShow = false)
            }

        } else {
            showToast(Res.string.feedback_failure)
        }

        dislikeCallback(isSuccess)

    }

    /**
     * Title example: with an unlimited membership it is the display name, a space, titleValue and
     * noLimitTip. Otherwise it is the display name, a space, titleValue and infinityTip, with
     * defaultString added only when totalCount is 0 or less. The body is built only when the quota
     * is not unlimited. It has a VIP line (left count and next reset date) only for VIP users,
     * followed by the free-tier line.
     */
    private fun KimiDialogOptions.Builder.configureFeatureInfoDialog(
        feature: Feature,
        noLimitTip: String,
        infinityTip: String,
        defaultString: String,
        titleValue: String
    ): Unit {
        return scene("chat_task_bar_info")
            .singleButtonMode(true)
            .button(getStringResource(Res.string.confirm_i_know), DialogColor.TextBrand)
            .run {
                val memberships = feature.getMemberships()
                val hasUnlimited = SubscriptionManager.unlimited(memberships)
                title("${feature.getDisplayName()} ${titleValue}${if (hasUnlimited) noLimitTip else "${infinityTip}${if (SubscriptionManager.totalCount(memberships) > 0) "" else defaultString}"}")
                if (!hasUnlimited) {
                    content(buildString {

                        if ((SubscriptionManager.isVip())) {
                            append(
                                getStringResource(
                                    Res.string.member_ppt_quata_vip_android,
                                    feature.getCurrentMembership().leftCount,
                                    feature.getNextUpdatingDate()
                                )
                            )
                        }

                        append(
                            getStringResource(
                                Res.string.member_ppt_quata_free,
                                feature.getFreeMembership().leftCount,
                                feature.getFreeNextUpdatingDate()
                            )
                        )
                    })
                }
            }
    }

    private fun ChatViewModel.ignoreRetryResult(isRetry: Boolean) {

    }

    /**
     * Starts the deep-research task-bar task only when the message is a deep-research item. Other
     * items leave the task state untouched.
     */
    private fun ChatViewModel.startDeepResearchIfNeeded(
        item: MessageItem,
        chatViewModel: ChatViewModel,
        isSuccess: Boolean
    ) {
        if (item.isDeepResearch()) {
            chatViewModel.model.chatTasksState.startTask(ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH))
        }
    }


    private fun ChatViewModel.ignoreSendResult(isSuccess: Boolean) {

    }

    /**
     * Passes the send result straight through to the caller's callback.
     */
    private fun ChatViewModel.invokeSendCallback(
        sendFallback: (Boolean) -> Unit,
        isSuccess: Boolean
    ) {
        sendFallback(isSuccess)
    }

    /**
     * Only the right "stop" button, shown in the error colour, has an action: it cancels the
     * stream service. The left button has no handler in this builder.
     */
    private fun KimiDialogOptions.Builder.configureCancelChatDialog(
        chatViewModel: ChatViewModel
    ): Unit {
        scene("cancel_chat")
            .title(getStringResource(Res.string.stop_task))
            .content(getStringResource(Res.string.stop_featured_task_tip))
            .leftButtonText(getStringResource(Res.string.cancel))
            .rightButtonText(getStringResource(Res.string.stop))
            .rightButtonColor(DialogColor.TextError)
            .onRightButtonClick {
                chatViewModel.streamService.cancel()
            }

    }

    /**
     * On success, scrolls to the newest message. On failure, the scroll position is left as it is.
     */
    private fun ChatViewModel.scrollToNewestOnSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
        }

    }

    /**
     * Only LOGIN_SUCCESS continues, and the route is then handled in a coroutine on the view model
     * scope. Every other login result drops the route.
     */
    private fun ChatViewModel.handleRouteLoginResult(
        chatViewModel: ChatViewModel,
        routeInfo: ChatRouteInfo,
        loginResult: LoginResult
    ) {

        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                chatViewModel.kimiViewModelScope.launch {
                    handleRouteInfo(chatViewModel, routeInfo)
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * After a successful login, the input is switched to keyboard mode before the route's files go
     * to the delegate's upload context and file callback. Any other result drops the files.
     */
    private fun handleInternalRouteLoginResult(
        chatViewModel: ChatViewModel,
        routeInfo: ChatRouteInfo,
        loginResult: LoginResult
    ) {
        when (loginResult) {
            LoginResult.LOGIN_SUCCESS -> {
                chatViewModel.model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard)
                uploadFileFromSystem(
                    uploadContext = chatViewModel.delegate.uploadContext,
                    fileCallback = chatViewModel.delegate.fileCallback,
                    files = routeInfo.fileItems
                )
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Same rule as clearInputIfSent: the input text is cleared only when the result is a success.
     */
    private fun ChatViewModel.clearInputOnSuccess(isSuccess: Boolean) {
        if (isSuccess) model.setInputText("")
    }

    private suspend fun handleRouteInfo(chatViewModel: ChatViewModel, routeInfo: ChatRouteInfo) {

    }

}
