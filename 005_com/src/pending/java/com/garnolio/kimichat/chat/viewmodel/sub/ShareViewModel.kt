/*
 * Routes chat share events to a share service and keeps the chat model's share state, selected
 * messages and loading and toast feedback in step with it. Six event types go through
 * onShareEvent, which hides the keyboard and dispatches. Opening the chat panel preselects the
 * chosen message and the one before it, then starts the service. Sharing by type checks the
 * selection, records tracking, then hands off to service.shareByType, whose callback drives
 * loading, toasts, generated-image state, storage permission prompts and the jump to the community
 * publish page. The returned job is kept so closing the panel can cancel it.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Manifest
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.ShareChatToCommunityState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.BaseKimiChatShareService
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_content_to_publish
import kimi.shared.generated.resources.choose_content_to_share
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.fail
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.is_not_stream_idle
import kimi.shared.generated.resources.message_does_not_exist
import kimi.shared.generated.resources.okc_tool_generate_image_error
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.succeed
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Immutable
class ShareViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {

    /**
     * Share service used by every branch below; it is told about each open, selection change and
     * share request so its own selection matches shareSelectedMessages.
     */
    private var chatListShare: BaseKimiChatShareService = getAppService().kimiChatShareServiceImpl
    /**
     * Job of the most recent shareByType call, kept only so CloseSharePanel can cancel it through
     * clearJob.
     */
    private var currentShareJob: Job? = null

    /**
     * Cancels any running share job and drops the reference; a null job makes this a no-op.
     */
    private fun clearJob() {
        currentShareJob?.cancel()
        currentShareJob = null
    }

    override fun onRegisterAllEvents() {
        // One lambda serves the six events registered below. It reads the model property each time
        // it runs, not once at registration.
        val handler: suspend (Event) -> Unit = { onShareEvent(model, it) }
        register<ChatEvents.OpenKimiPlusSharePanel>(handler)
        register<ChatEvents.OpenSharePanel>(handler)
        register<ChatEvents.CloseSharePanel>(handler)
        register<ChatEvents.ToggleMessageShareSelect>(handler)
        register<ChatEvents.ToggleMessageShareSelectAll>(handler)
        register<ChatEvents.ShareByType>(handler)

        // Image sharing skips onShareEvent, so it neither hides the keyboard nor touches the
        // selected messages.
        register<ChatEvents.ShareImage> {
            model.fileModel.showImgSharePanel(it.mediaResult)
        }
    }

    suspend fun onShareEvent(model: ChatModel, event: Event) {
        // Every event that reaches this method hides the keyboard, even types that fall to the
        // empty else branch.
        model.keyboard = false
        if (event is ChatEvents.OpenSharePanel || event is ChatEvents.CloseSharePanel) {
            // Opening and closing both start from an empty selection; opening then adds its own
            // preselected messages.
            model.shareSelectedMessages.clear()
        }
        when (event) {
            is ChatEvents.OpenKimiPlusSharePanel -> {
                model.resetShareState()
                // KimiPlus sharing starts with the generated-image flag false;
                // onImageGenerateResult sets it to true once an image URL arrives.
                model.shareState = ShareState.KimiPlusShare(false)
                chatListShare.start(event.kimiPlus)
                ChatTracker.kimiPlusShareOption(event.enterMethod, event.kimiPlus)
            }

            is ChatEvents.OpenSharePanel -> {
                onOpenSharePanel(model, event, chatListShare)
            }

            is ChatEvents.CloseSharePanel -> {
                // Keeps the previous shareType while leaving share mode, so a later read of
                // shareState.shareType still sees it.
                model.shareState = ShareState.None(model.shareState.shareType)
                hideLoading()
                // Cancels an unfinished share, so its callback work stops once the panel is gone.
                clearJob()
            }

            is ChatEvents.ToggleMessageShareSelectAll -> {
                if (event.selected) {
                    model.shareSelectedMessages.clear()
                    // 社区内选取的消息，需要排除转发数量限制之外的
                    val limitMessageCount =
                        if (model.shareState.isShareToCommunity && model.currentSession.source.momentId.isNotEmpty()) {
                            // With a limit of 3, messages at indices 0 to 2 are never selected and
                            // selection starts at index 3; outside community sharing the limit is
                            // 0 and every shareable message qualifies.
                            CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
                        } else {
                            0
                        }

                    val allMessages =
                        model.chatMessages.list
                            .filterIndexed { index, item ->
                                index >= limitMessageCount && item.canShare()
                            }

                    model.shareSelectedMessages.addAll(allMessages)
                } else {
                    model.shareSelectedMessages.clear()
                }
                // The service receives the whole resulting list, which is empty when everything
                // was deselected.
                chatListShare.toggleAllSelected(model.shareSelectedMessages)
            }

            is ChatEvents.ToggleMessageShareSelect -> {
                // Membership is checked by message id, not by object identity. Removal drops every
                // selected entry with that id.
                val chatMessageId = model.shareSelectedMessages.map { it.data.id }
                if (event.messageItem.data.id in chatMessageId) {
                    model.shareSelectedMessages.removeAll { it.data.id == event.messageItem.data.id }
                    chatListShare.toggleSelected(event.messageItem, selected = false)
                } else {
                    model.shareSelectedMessages.add(event.messageItem)
                    chatListShare.toggleSelected(event.messageItem, selected = true)
                }
            }

            is ChatEvents.ShareByType -> {
                onShareByType(model, event, chatListShare)
            }

            else -> {}
        }
    }

    /*
    * 聊天相关-----------------------
    * */
    private suspend fun onShareByType(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        service: BaseKimiChatShareService,
    ) {
        // forceShowLoading defaults to true and the only call passes nothing, so
        // onShareStartLoading always shows the loading view whatever the share type.
        fun showShareLoading(forceShowLoading: Boolean = true) {
            if (event.chatShareType.needShowLoading() || forceShowLoading) {
                showLoading(getStringResource(Res.string.generating), model.shareState.inKimiPlusShareMode())
            }
        }

        // In chat-share mode an empty selection stops here with a toast, before any tracking or
        // loading; KimiPlus mode skips this check.
        if (model.shareState.inChatShareMode() && model.shareSelectedMessages.isEmpty()) {
            showToast(
                getStringResource(if (model.shareState.isShareToCommunity) Res.string.choose_content_to_publish else Res.string.choose_content_to_share)
            )
            return
        } else {
            // Tracking choice: a Word export is tracked as a file share in any mode; KimiPlus
            // sharing uses separate text and image events; everything else is tracked as a picture
            // share with the panel's enter method.
            if (event.chatShareType == ChatShareType.ExportWord) {
                ChatTracker.shareFile("gen_word")
            } else if (model.shareState.inKimiPlusShareMode()) {
                if (!model.inImageShareMode()) {
                    ChatTracker.kimiPlusShare(service.kimiPlusInfo, event.chatShareType.value)
                } else {
                    ChatTracker.kimiPlusSharePic(service.kimiPlusInfo, event.chatShareType.value)
                }
            } else {
                ChatTracker.sharePic(model.sharePanelEnterMethod, event.chatShareType.value)
            }
        }

        if (event.chatShareType.needShowLoading()) {
            showLoading(getStringResource(Res.string.generating), model.shareState.inKimiPlusShareMode())
        }

        // The published version is read before sharing so a successful community share can send
        // both the old and the new version to the publish page.
        val manifestState = KimiDataCenter.getOkcManifestStateFlow(model.currentSession.id).value
        val currentOkcVersion = (manifestState as Manifest).publishedVersion // 正在展示的okc版本号

        // Keeps the returned job so CloseSharePanel can cancel it; results arrive through the
        // callback object below.
        currentShareJob = service.shareByType(
            event.chatShareType,
            model.inImageShareMode(),
            object : BaseKimiChatShareService.ResultCallback {
                override fun onShareReady(result: String) {
                    // The share-ready tracking event fires only for plain chat sharing outside
                    // image mode; the loading view is hidden in every mode.
                    if (!model.shareState.inKimiPlusShareMode() && !model.inImageShareMode()) {
                        ChatTracker.share(event.chatShareType.value, model.sharePanelEnterMethod, result)
                    }
                    hideLoading()
                }

                override fun onShareResult(
                    shareType: ChatShareType,
                    message: String,
                    success: Boolean,
                    shareId: String,
                ) {
                    hideLoading()
                    // Selected ids are captured once here and used for tracking, the community
                    // state and the publish route. Their list toString form is what gets passed
                    // on.
                    val chatMessageId = model.shareSelectedMessages.map { it.data.id }
                    ChatTracker.shareItemClickResult(
                        sessionId = model.currentSession.id,
                        messageId = chatMessageId.toString(),
                        shareType = shareType.shareTypeNameUseTrack,
                        shareId = shareId,
                    )

                    // 社区发布需要转到发布页面
                    if (success && shareType == ChatShareType.Community) {
                        // A successful community share leaves share mode and records the session
                        // and selected ids in CommunityDataCenter before navigating.
                        model.resetShareState()

                        CommunityDataCenter.shareChatToCommunityState =
                            ShareChatToCommunityState(
                                model.currentSession.id,
                                selectedMessageIds = chatMessageId.toString()
                            )

                        val newOkcVersion = (KimiDataCenter.getOkcManifestStateFlow(model.currentSession.id).value as Manifest).publishedVersion

                        // The navigation runs in a coroutine on the view model scope, because the
                        // callback method is not a suspend function.
                        kimiViewModelScope.launch {
                            navigate(
                                MainPages.KimiPublishRoute(
                                    packageId = shareId,
                                    sessionId = model.currentSession.id,
                                    referer = "chat_detail",
                                    selectedMessageIds = chatMessageId.toString(),
                                    oldOkcVersion = currentOkcVersion,
                                    currentOkcVersion = newOkcVersion
                                )
                            )
                        }
                        // Returning here skips the close check and the result toasts below.
                        return
                    }

                    // 需要退出分享模式的分享
                    if (shareType.needCloseShare(model.shareState.inChatShareMode())) {
                        // Whether share mode ends depends on the share type and on whether the
                        // chat share panel is the active one.
                        model.resetShareState()
                    }

                    // toast 文案前缀
                    val shareStr = when (shareType) {
                        // Picks the toast prefix; for example a successful CopyText joins the copy
                        // and succeed strings, while a failed SaveToAlbum joins save_to_album and
                        // fail.
                        ChatShareType.CopyLink, ChatShareType.CopyText -> Res.string.copy
                        ChatShareType.SaveToAlbum -> Res.string.save_to_album
                        else -> Res.string.share
                    }
                    if (success) {
                        // Success shows a toast only for types that ask for one.
                        if (shareType.needShowSuccessToast()) {
                            showToast(
                                getStringResource(shareStr) + getStringResource(Res.string.succeed),
                                duration = ToastDuration.Short
                            )
                        }
                    } else {
                        // 分享失败原因
                        if (netConnected()) {
                            // A failure with the network up shows the service's message, or the
                            // generic prefix plus fail when that message is empty; with no network
                            // the network error toast is shown instead.
                            if (message.isEmpty()) {
                                showToast(
                                    getStringResource(shareStr) + getStringResource(Res.string.fail),
                                    duration = ToastDuration.Short
                                )
                            } else {
                                showToast(message, duration = ToastDuration.Short)
                            }
                        } else {
                            showNetErrorToast()
                        }
                    }
                }

                override fun onShareStartLoading() {
                    showShareLoading()
                }

                override fun onShareStopLoading() {
                    hideLoading()
                }

                override fun onImageGenerateResult(errMsg: String, url: String?, originId: String) {
                    hideLoading()
                    if (url != null) {
                        if (model.shareState.inChatShareMode()) {
                            // A URL means the image is ready: the state is rebuilt with the
                            // generated flag true, the URL and originId, and it stays in chat or
                            // KimiPlus mode as before.
                            model.shareState = ShareState.ChatShare(true, url, originId)
                        } else {
                            model.shareState = ShareState.KimiPlusShare(true, url, originId)
                        }
                    } else if (errMsg.isEmpty()) {
                        // With no URL, an empty errMsg falls back to the generic image-generation
                        // error string.
                        showToast(Res.string.okc_tool_generate_image_error)
                    } else {
                        showToast(errMsg)
                    }
                }

                override fun onRequestPermission(group: String) {
                    super.onRequestPermission(group)
                    // The popup always asks for storage permission, whatever group the service
                    // passes.
                    this@ShareViewModel.showPermissionPopup(PermissionType.Storage)
                }

                override fun onPermissionResult(granted: Boolean) {
                    super.onPermissionResult(granted)
                    // Any permission answer, granted or not, closes the popup opened by
                    // onRequestPermission.
                    hidePermissionPopup()
                }

                override fun onPermissionNeverAskAgain(group: String) {
                    super.onPermissionNeverAskAgain(group)
                    // A permanent denial switches from the popup to the permission dialog, again
                    // for storage.
                    this@ShareViewModel.showPermissionDialog(PermissionType.Storage)
                }
            }
        )
    }

    private fun onOpenSharePanel(
        model: ChatModel,
        event: ChatEvents.OpenSharePanel,
        service: BaseKimiChatShareService,
    ) {
        // Sharing cannot open while a reply is still streaming.
        if (!model.isStreamIdle) {
            showToast(getStringResource(Res.string.is_not_stream_idle))
            return
        }
        model.resetShareState()
        // The enter method is stored for the tracking calls made later in onShareByType and
        // onShareReady.
        model.sharePanelEnterMethod = event.enterMethod
        model.shareState = ShareState.ChatShare(false, shareType = event.type)

        // If the id occurs more than once, the last match is used.
        val selectIndex = model.chatMessages.list
            .indexOfLast { it.data.id == event.messageId }

        if (selectIndex == -1) {
            showToast(getStringResource(Res.string.message_does_not_exist))
            return
        }
        val item = model.getMessage(event.messageId) ?: return
        // Preselects the target and the message before it: index 5 gives subList(4, 6), so indices
        // 4 and 5; index 0 gives subList(0, 1), so only the target.
        val messages = model.chatMessages.list.subList(
            if (selectIndex - 1 < 0) 0 else selectIndex - 1,
            selectIndex + 1
        )
        model.shareSelectedMessages.addAll(messages)
        // The service starts with the session, the showCot flag and the preselected list, matching
        // the model's selection.
        service.start(model.currentSession, model.showCot(), model.shareSelectedMessages)
        ChatTracker.messageShareOption(event.enterMethod, item)
    }
}
