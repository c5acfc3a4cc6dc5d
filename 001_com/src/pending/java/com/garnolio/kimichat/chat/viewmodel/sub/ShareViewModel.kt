/*
 * Runs the chat screen's share panel. Share events registered here update the selection and share
 * state on ChatModel, and matching calls go to a BaseKimiChatShareService that builds and performs
 * the share. model.shareSelectedMessages and the service's own selection are updated side by side,
 * so each toggle touches both. Opening a panel seeds the selection. ShareByType starts a Job on
 * the service, and its ResultCallback drives the loading indicator, toasts, image state,
 * permission prompts and the community publish route. CloseSharePanel clears the state and cancels
 * that Job.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.ShareChatToCommunityState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.BaseKimiChatShareService

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_content_to_publish
import kimi.shared.generated.resources.choose_content_to_share
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.fail
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.image_generate_failure
import kimi.shared.generated.resources.message_does_not_exist
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.succeed
import kimi.shared.generated.resources.is_not_stream_idle

import kotlinx.coroutines.Job

import org.jetbrains.compose.resources.StringResource

@Immutable
class ShareViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {

    /**
     * Obtained once per instance. The same service object receives start, the toggle calls and
     * shareByType, so it carries the share session across those events.
     */
    private var chatListShare: BaseKimiChatShareService = getAppService().getKimiChatShareServiceImpl()
    /**
     * Holds the Job from the latest shareByType call. It is overwritten on each share and
     * cancelled only by clearJob when the panel closes.
     */
    private var currentShareJob: Job? = null
    override fun onRegisterAllEvents() {
        // The lambda reads delegate.parentViewModel and model on each call rather than capturing
        // them at registration, so it always works on the current instances.
        val shareEventHandler: suspend (event: Event) -> Unit = { event ->
            onShareEvent(
                parentViewModel = delegate.parentViewModel,
                model = model,
                event = event
            )
        }
        // Six event types share one handler, so all of them pass through onShareEvent's keyboard
        // hiding and selection clearing.
        register(ChatEvents.OpenKimiPlusSharePanel::class, shareEventHandler)
        register(ChatEvents.OpenSharePanel::class, shareEventHandler)
        register(ChatEvents.CloseSharePanel::class, shareEventHandler)
        register(ChatEvents.ToggleMessageShareSelect::class, shareEventHandler)
        register(ChatEvents.ToggleMessageShareSelectAll::class, shareEventHandler)
        register(ChatEvents.ShareByType::class, shareEventHandler)
        // ShareImage skips onShareEvent, so it neither hides the keyboard nor touches the share
        // selection; it only shows the image share panel for the given media.
        register(ChatEvents.ShareImage::class) {
            model.fileModel.showImgSharePanel(it.mediaResult)
        }
    }

    /**
     * Cancels the running share, if any, and drops the reference so a later close cannot cancel it
     * again.
     */
    private fun clearJob() {
        currentShareJob?.cancel()
        currentShareJob = null
    }

    suspend fun onShareEvent(
        parentViewModel: ChatScreenViewModel,
        model: ChatModel,
        event: Event
    ) {
        // Every share event routed here hides the keyboard first.
        model.keyboard = false
        // Opening or closing the chat share panel starts from an empty selection.
        // OpenKimiPlusSharePanel and the toggle events keep the existing list at this point.
        if (event is ChatEvents.OpenSharePanel || event is ChatEvents.CloseSharePanel) {
            model.shareSelectedMessages.clear()
        }
        when (event) {
            is ChatEvents.OpenKimiPlusSharePanel -> {
                model.resetShareState()
                model.shareState = ShareState.KimiPlusShare(
                    shareImageGenerated = false
                )
                chatListShare.start(event.kimiPlus)
                ChatTracker.kimiPlusShareOption(event.enterMethod, event.kimiPlus)
            }
            is ChatEvents.OpenSharePanel -> {
                onOpenSharePanel(model, event, chatListShare)
            }
            is ChatEvents.CloseSharePanel -> {
                // Only the shareType of the previous state is carried into None. Closing also
                // removes any loading overlay and stops an in-flight share.
                model.shareState = ShareState.None(model.shareState.shareType)
                parentViewModel.hideLoading()
                clearJob()
            }
            is ChatEvents.ToggleMessageShareSelectAll -> {
                // Select-all rebuilds the list from scratch rather than adding to it, so repeating
                // it cannot create duplicates.
                if (event.selected) {
                    model.shareSelectedMessages.clear()
                    // A message limit applies only when sharing to the community from a session
                    // with a non-empty momentId. Example: if getLimitShareMessageCounts returns 3,
                    // messages at indices 0 to 2 are never selected. Otherwise dropCount is 0 and
                    // every shareable message qualifies.
                    val dropCount = if (model.shareState.isShareToCommunity && model.currentSession.source.momentId.isNotEmpty()) {
                        CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
                    } else {
                        0
                    }
                    // Skip the first dropCount messages, then keep only shareable ones
                    val messageItems = model.chatMessages.list
                        .filterIndexed { index, item ->
                            index >= dropCount && item.canShare()
                        }
                    model.shareSelectedMessages.addAll(messageItems)
                } else {
                    model.shareSelectedMessages.clear()
                }
                // The service receives the whole resulting list, which is empty on deselect, so
                // its selection matches the model's.
                chatListShare.toggleAllSelected(model.shareSelectedMessages)
            }
            is ChatEvents.ToggleMessageShareSelect -> {
                // Membership is checked by data.id, not object identity, so a different instance
                // of the same message still counts as selected. removeAll then drops every entry
                // with that id.
                if (model.shareSelectedMessages.map { it.data.id }.contains(event.messageItem.data.id)) {
                    model.shareSelectedMessages.removeAll { item ->
                        item.data.id == event.messageItem.data.id
                    }
                    chatListShare.toggleSelected(event.messageItem, false)
                } else {
                    model.shareSelectedMessages.add(event.messageItem)
                    chatListShare.toggleSelected(event.messageItem, true)
                }
            }
            is ChatEvents.ShareByType -> {
                onShareByType(model, event, chatListShare, parentViewModel)
            }
            else -> {
                // Does nothing.
            }
        }
    }

    private suspend fun onShareByType(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        chatListShare: BaseKimiChatShareService,
        viewModel: ChatScreenViewModel
    ) {
        // In chat share mode an empty selection stops here with a prompt, worded for publishing or
        // sharing depending on the target. No tracking is sent and no share job starts.
        if (model.shareState.inChatShareMode() && model.shareSelectedMessages.isEmpty()) {
            showToast(
                getStringResource(
                    if (model.shareState.isShareToCommunity) {
                        Res.string.choose_content_to_publish
                    } else {
                        Res.string.choose_content_to_share
                    }
                )
            )
            return
        }
        // The tracking branches are checked in order. ExportWord is tracked as a file share even
        // in Kimi-plus mode, and Kimi-plus shares are split into text and picture events.
        if (event.chatShareType == ChatShareType.ExportWord) {
            ChatTracker.shareFile("gen_word")
        } else if (model.shareState.inKimiPlusShareMode()) {
            if (!model.inImageShareMode()) {
                ChatTracker.kimiPlusShare(chatListShare.kimiPlusInfo, event.chatShareType.value)
            } else {
                ChatTracker.kimiPlusSharePic(chatListShare.kimiPlusInfo, event.chatShareType.value)
            }
        } else {
            ChatTracker.sharePic(model.sharePanelEnterMethod, event.chatShareType.value)
        }
        // The loader is raised before shareByType runs, but only for share types that report
        // needShowLoading.
        if (event.chatShareType.needShowLoading()) {
            onShareByTypeShowLoading(
                event,
                viewModel,
                model
            )
        }
        // The callback's methods may be invoked by the service while this job runs. Each one that
        // ends a loading phase calls hideLoading.
        currentShareJob = chatListShare.shareByType(
            shareType = event.chatShareType,
            needImage = model.inImageShareMode(),
            resultCallback = object : BaseKimiChatShareService.ResultCallback {
                override fun onShareReady(shareUrl: String) {
                    // The share URL is tracked only for plain chat link shares, meaning neither
                    // Kimi-plus nor image mode.
                    if (!model.shareState.inKimiPlusShareMode() && !model.inImageShareMode()) {
                        ChatTracker.share(event.chatShareType.value, model.sharePanelEnterMethod, shareUrl)
                    }
                    onShareByTypeHideLoading(viewModel)
                }

                override fun onShareResult(shareType: ChatShareType, errorMessage: String, success: Boolean, shareId: String) {
                    onShareByTypeHideLoading(viewModel)

                    // List.toString yields a bracketed form: ids a and b become "[a, b]". This
                    // exact string goes to tracking, the community state and the publish route's
                    // msgIds.
                    val selectedMessageIds = model.shareSelectedMessages.map { it.data.id }.toString()
                    ChatTracker.shareItemClickResult(model.currentSession.id, selectedMessageIds, shareType.shareTypeNameUseTrack, shareId)

                    // A community share leaves the share flow for the publish page. It first
                    // stores the session and selected ids in CommunityDataCenter, then returns
                    // early, so no result toast or needCloseShare check follows.
                    if (shareType == ChatShareType.Community) {
                        model.resetShareState()
                        CommunityDataCenter.setShareChatToCommunityState(
                            ShareChatToCommunityState(model.currentSession.id, null, selectedMessageIds)
                        )
                        viewModel.routeScreen(
                            pageDescription = MainPages.KimiPublishRoute(
                                shareId = shareId,
                                chatSessionId = model.currentSession.id,
                                entryType = "chat_detail",
                                msgIds = selectedMessageIds,
                            )
                        )
                        return
                    }

                    // needCloseShare is given whether this is a chat share, so whether the panel
                    // resets depends on both the share type and the mode.
                    if (shareType.needCloseShare(model.shareState.inChatShareMode())) {
                        model.resetShareState()
                    }
                    // Picks the verb for the result toast, which is then joined with the success
                    // or failure word. Example: CopyText plus succeed becomes the copy text
                    // followed by the success text.
                    val shareStringRes: StringResource = when (shareType) {
                        ChatShareType.CopyLink, ChatShareType.CopyText -> {
                            Res.string.copy
                        }
                        ChatShareType.SaveToAlbum -> {
                            Res.string.save_to_album
                        }
                        else -> Res.string.share
                    }

                    // On success a toast appears only for types that ask for one.
                    if (success) {
                        if (shareType.needShowSuccessToast()) {
                            showToast(
                                getStringResource(shareStringRes) +
                                        getStringResource(Res.string.succeed),
                                duration = ToastDuration.Short
                            )
                        }
                    } else {
                        // Failure handling runs in this order: offline gives the generic network
                        // toast; online with an empty errorMessage gives the verb plus the fail
                        // text; otherwise the service's own message is shown as is.
                        if (netConnected()) {
                            if (errorMessage.isEmpty()) {
                                showToast(
                                    getStringResource(shareStringRes) +
                                            getStringResource(Res.string.fail),
                                    duration = ToastDuration.Short
                                )
                            } else {
                                showToast(errorMessage, duration = ToastDuration.Short)
                            }
                        } else {
                            showNetErrorToast()
                        }
                    }
                }

                override fun onShareStartLoading() {
                    // force is passed as true, so a loader the service asks for is shown whatever
                    // the share type reports.
                    onShareByTypeShowLoading(event, viewModel, model, true)
                }

                override fun onShareStopLoading() {
                    onShareByTypeHideLoading(viewModel)
                }

                override fun onImageGenerateResult(shareUrl: String, shareImage: String?, shareImageId: String) {
                    onShareByTypeHideLoading(viewModel)
                    // A non-null image moves the state to generated, keeping the current mode:
                    // ChatShare in chat mode, KimiPlusShare otherwise. With no image, a non-empty
                    // shareUrl is shown as the toast text, and an empty one gives the generic
                    // failure message.
                    if (shareImage != null) {
                        if (model.shareState.inChatShareMode()) {
                            model.shareState = ShareState.ChatShare(
                                shareImageGenerated = true,
                                shareImage = shareImage,
                                shareImageId = shareImageId
                            )
                        } else {
                            model.shareState = ShareState.KimiPlusShare(
                                shareImageGenerated = true,
                                shareImage = shareImage,
                                shareImageId = shareImageId
                            )
                        }

                    } else {
                        if (shareUrl.isEmpty()) {
                            showToast(Res.string.image_generate_failure)
                        } else {
                            showToast(shareUrl)
                        }
                    }
                }

                // The storage permission steps go in sequence: a popup on request, hidden once a
                // result arrives, and a dialog if the user chose never ask again. Each override
                // first runs the interface's default.
                override fun onRequestPermission(permission: String) {
                    super.onRequestPermission(permission)
                    viewModel.showPermissionPopup(PermissionType.Storage)
                }

                override fun onPermissionResult(granted: Boolean) {
                    super.onPermissionResult(granted)
                    viewModel.hidePermissionPopup()
                }

                override fun onPermissionNeverAskAgain(permission: String) {
                    super.onPermissionNeverAskAgain(permission)
                    viewModel.showPermissionDialog(PermissionType.Storage)
                }
            }
        )
    }

    /**
     * The state is reset and set to ChatShare before the message lookup, so an early return leaves
     * the panel in share mode with nothing selected.
     */
    private fun onOpenSharePanel(
        model: ChatModel,
        event: ChatEvents.OpenSharePanel,
        chatListShare: BaseKimiChatShareService
    ) {
        // Sharing is refused while a reply is still streaming.
        if (!model.isStreamIdle()) {
            showToast(getStringResource(Res.string.is_not_stream_idle))
            return
        }
        model.chatTasksState.reset(model.currentSession.id)
        model.showMoreActions = false
        model.resetShareState()
        model.sharePanelEnterMethod = event.enterMethod
        model.shareState = ShareState.ChatShare(
            shareImageGenerated = false,
            shareType = event.type
        )
        val messages = model.chatMessages.list
        // The last match is used, so if an id repeats, the most recent occurrence decides the
        // range.
        val targetMessageIndex = messages.indexOfLast { it.data.id == event.messageId }
        if (targetMessageIndex == -1) {
            showToast(getStringResource(Res.string.message_does_not_exist))
            return
        }
        // If getMessage yields null, the method returns before anything is selected or the service
        // is started.
        val messageItem = model.getMessage(event.messageId) ?: return
        /*
        这里默认选中了两条消息
        在聊天界面长按分享或者点击超出消息框的分享按钮，默认选中当前用户点击的消息和紧邻的上一条消息。
         */
        val initialMessage = messages.subList(if(targetMessageIndex-1 < 0) 0 else  targetMessageIndex - 1, targetMessageIndex + 1)
        // With a target at index 5, subList(4, 6) selects indices 4 and 5. At index 0 the start is
        // clamped to 0, so subList(0, 1) selects only that one message.
        model.shareSelectedMessages.addAll(initialMessage)

        // The service starts with the same list object the model holds, along with the session and
        // the showCot flag.
        chatListShare.start(model.currentSession, model.showCot(), model.shareSelectedMessages)
        ChatTracker.messageShareOption(event.enterMethod, messageItem)
    }

    private fun onShareByTypeShowLoading(
        type: ChatEvents.ShareByType,
        viewModel: ChatScreenViewModel,
        model: ChatModel,
        force: Boolean = true
    ) {
        // The second argument to showLoading tells the view model whether the loader belongs to
        // Kimi-plus mode.
        if (type.chatShareType.needShowLoading() || force) {
            viewModel.showLoading(
                getStringResource(Res.string.generating),
                model.shareState.inKimiPlusShareMode()
            )
        }
    }

    /**
     * Every hide path goes through this one method, including close, ready, result, stop and
     * image-result.
     */
    private fun onShareByTypeHideLoading(viewModel: ChatScreenViewModel) {
        viewModel.hideLoading()
    }
}
