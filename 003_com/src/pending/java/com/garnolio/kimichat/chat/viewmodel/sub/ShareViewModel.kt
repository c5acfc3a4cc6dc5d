/*
 * Drives the chat screen's share panel by turning share events into selection changes on the
 * shared ChatModel and into calls on a chat-share service. Opening a panel preselects messages.
 * Toggles keep the displayed selection and its expansion into origin messages in step with the
 * service. A share-by-type request starts a service job whose callbacks drive loading, toasts,
 * tracking, permission prompts, generated share images and routing to the publish screen. The
 * model's shareState chooses between chat, Kimi Plus and image modes throughout, and closing the
 * panel resets it and cancels the running share job.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.chat.model.MessageItem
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
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.share.BaseKimiChatShareService

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_content_to_publish
import kimi.shared.generated.resources.choose_content_to_share
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.deep_research_cannot_share_to_community
import kimi.shared.generated.resources.fail
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.image_generate_failure
import kimi.shared.generated.resources.is_not_stream_idle
import kimi.shared.generated.resources.message_does_not_exist
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.succeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlin.reflect.KClass

/**
 * Sub view model for the seven share events returned by supportEventList, all of which mutate
 * share fields of the model it works on.
 */
@Immutable
class ShareViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {
    /**
     * Share service that is told when a panel starts, which messages are toggled, and which share
     * type to run.
     */
    private var chatListShare = getAppService().kimiChatShareServiceImpl
    /**
     * Job returned by the most recent shareByType call, kept so that closing the panel can cancel
     * it.
     */
    private var currentShareJob: Job? = null


    /**
     * Only events of these classes are passed to handleEvents.
     */
    override fun supportEventList(): List<KClass<out Event>> = listOf(
        ChatEvents.OpenKimiPlusSharePanel::class,
        ChatEvents.OpenSharePanel::class,
        ChatEvents.CloseSharePanel::class,
        ChatEvents.ToggleMessageShareSelect::class,
        ChatEvents.ToggleMessageShareSelectAll::class,
        ChatEvents.ShareByType::class,
        ChatEvents.ShareImage::class
    )

    /**
     * Six panel events go through onShareEvent, with its guards, together with the parent view
     * model, model and scope. ShareImage skips those guards and goes straight to the file model.
     */
    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.OpenKimiPlusSharePanel,
            is ChatEvents.OpenSharePanel,
            is ChatEvents.CloseSharePanel,
            is ChatEvents.ToggleMessageShareSelect,
            is ChatEvents.ToggleMessageShareSelectAll,
            is ChatEvents.ShareByType -> onShareEvent(
                delegate.parentViewModel,
                model,
                kimiViewModelScope,
                event
            )

            is ChatEvents.ShareImage -> {
                model.fileModel.showImgSharePanel(event.mediaResult)
            }

            else -> {}
        }
    }

    /**
     * Cancels the share job and drops the reference, so a second close finds null and does
     * nothing.
     */
    private fun clearJob() {
        currentShareJob?.cancel()
        currentShareJob = null
    }


    /**
     * Every event is ignored unless model.canShare() holds. Otherwise the keyboard is hidden
     * first. Opening or closing a chat panel empties both selection lists before the branch runs,
     * so onOpenSharePanel always fills an empty selection.
     */
    suspend fun onShareEvent(
        viewModel: ChatScreenViewModel,
        model: ChatModel,
        scope: CoroutineScope,
        event: Event
    ) {
        if (!model.canShare()) return
        model.keyboard = false
        if (event is ChatEvents.OpenSharePanel || event is ChatEvents.CloseSharePanel) {
            model.clearShareMessageList()
        }
        when (event) {
            is ChatEvents.OpenKimiPlusSharePanel -> {
                // The Kimi Plus panel resets share state and starts the service with the Kimi Plus
                // data instead of a message list.
                model.resetShareState()
                model.shareState = ShareState.KimiPlusShare(false)
                chatListShare.start(event.kimiPlus)
                ChatTracker.kimiPlusShareOption(event.enterMethod, event.kimiPlus)
            }

            is ChatEvents.OpenSharePanel -> {
                onOpenSharePanel(viewModel, model, event, chatListShare)
            }

            is ChatEvents.CloseSharePanel -> {
                // The share type is kept while the panel returns to None, and any pending loading
                // and share job are cleared with it.
                model.shareState = ShareState.None(model.shareState.shareType)
                viewModel.hideLoading()
                clearJob()
            }

            is ChatEvents.ToggleMessageShareSelectAll -> {
                // Selecting all rebuilds both lists from scratch, using only shareable messages.
                // Deselecting leaves them empty, and the service then receives that empty list.
                if (event.selected) {
                    model.clearShareMessageList()
                    val filterList = model.chatMessages.list.filter { item -> item.canShare() }
                    model.shareSelectedDisplayMessage.addAll(filterList)
                    model.shareSelectedMessages.addAll(getOriginMessageList(filterList))
                } else {
                    model.clearShareMessageList()
                }
                chatListShare.toggleAllSelected(model.shareSelectedMessages)
            }

            is ChatEvents.ToggleMessageShareSelect -> {
                // Membership is tested by id against the origin-message list, not the display
                // list. A hit removes the item, and each message returned by cancelShareMessage is
                // deselected in the service.
                if (model.shareSelectedMessages.map { item -> item.id }.contains(event.messageItem.id)
                ) {
                    model.cancelShareMessage(event.messageItem).forEach { item ->
                        chatListShare.toggleSelected(item, false)
                    }
                } else {
                    // A new selection stores the display item together with its expansion into
                    // origin messages.
                    val list = getOriginMessageList(listOf(event.messageItem))
                    model.addShareMessage(event.messageItem, list)
                    // The loop runs once per origin message and passes each original, so the share
                    // service gets every original added.
                    list.forEach { item ->
                        chatListShare.toggleSelected(item, true)
                    }
                }
            }

            is ChatEvents.ShareByType -> onShareByType(model, event, scope, chatListShare, viewModel)
            else -> {}
        }
    }

    /**
     * Validates the selection, records tracking for the chosen share type, shows loading when
     * needed, then launches the service job and reacts through its callbacks.
     */
    private suspend fun onShareByType(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        scope: CoroutineScope,
        chatListShare: BaseKimiChatShareService,
        viewModel: ChatScreenViewModel,
    ) {
        // With show true, the default and the value used below, the indicator appears whatever the
        // share type's needShowLoading says. The second argument tells the loading UI whether Kimi
        // Plus mode is active.
        fun showLoading(
            event: ChatEvents.ShareByType,
            viewModel: ChatScreenViewModel,
            model: ChatModel,
            show: Boolean = true
        ) {
            if (event.chatShareType.needShowLoading() || show) {
                viewModel.showLoading(
                    getStringResource(Res.string.generating),
                    model.shareState.inKimiPlusShareMode()
                )
            }
        }

        fun hideLoading(viewModel: ChatScreenViewModel) {
            viewModel.hideLoading()
        }
        // Chat shares need at least one selected message. The toast wording depends on whether the
        // target is the community (publish) or a normal share, and nothing is tracked in that
        // case.
        if (model.shareState.inChatShareMode() && model.shareSelectedMessages.isEmpty()) {
            showToast(getStringResource(if (model.shareState.isShareToCommunity) Res.string.choose_content_to_publish else Res.string.choose_content_to_share))
            return
        }
        // Word export is tracked as a file share. Kimi Plus shares are tracked as text or picture
        // depending on image mode, and all other shares use the picture tracker.
        if (ChatShareType.ExportWord == event.chatShareType) {
            ChatTracker.shareFile("gen_word")
        } else {
            if (model.shareState.inKimiPlusShareMode()) {
                if (!model.inImageShareMode()) {
                    ChatTracker.kimiPlusShare(
                        chatListShare.kimiPlusInfo,
                        event.chatShareType.value
                    )
                } else {
                    ChatTracker.kimiPlusSharePic(
                        chatListShare.kimiPlusInfo,
                        event.chatShareType.value
                    )
                }
            } else {
                ChatTracker.sharePic(
                    model.sharePanelEnterMethod,
                    event.chatShareType.value
                )
            }
        }
        if (event.chatShareType.needShowLoading()) {
            viewModel.showLoading(
                getStringResource(Res.string.generating),
                model.shareState.inKimiPlusShareMode()
            )
        }
        // The returned job replaces the stored one, and it is this job that clearJob cancels when
        // the panel closes.
        currentShareJob = chatListShare.shareByType(
            model,
            event.chatShareType,
            model.inImageShareMode(),
            object : BaseKimiChatShareService.ResultCallback {
                // A share with a link is tracked here only for plain chat shares, meaning neither
                // Kimi Plus nor image mode.
                override fun onShareReady(link: String) {
                    if (!model.shareState.inKimiPlusShareMode() && !model.inImageShareMode()) {
                        ChatTracker.share(
                            shareType = event.chatShareType.value,
                            shareMethod = model.sharePanelEnterMethod,
                            link = link
                        )
                    }
                    hideLoading(viewModel)
                }

                override fun onShareResult(
                    shareType: ChatShareType,
                    msg: String,
                    success: Boolean,
                    result: String
                ) {
                    hideLoading(viewModel)
                    // The ids are captured once, so tracking, the community state and the publish
                    // route all get the same list string, e.g. "[a, b]" from List.toString.
                    val messageIds = model.shareSelectedMessages.map { item -> item.id }
                    ChatTracker.shareItemClickResult(
                        model.currentSession.id,
                        messageIds.toString(),
                        shareType.shareTypeNameUseTrack,
                        result
                    )
                    // A community share resets state, stores the selection for the community side,
                    // and opens the publish screen with the result used as the image path. It
                    // returns early, so no toast is shown.
                    if (shareType == ChatShareType.Community) {
                        model.resetShareState()
                        CommunityDataCenter.setShareChatToCommunityState(
                            ShareChatToCommunityState(
                                model.currentSession.id,
                                shareMessageIDs = messageIds.toString()
                            )
                        )
                        viewModel.routeScreen(
                            MainPages.KimiPublishRoute(
                                shareImagePath = result,
                                chatID = model.currentSession.id,
                                sharedFrom = "chat_detail",
                                shareMessageIDs = messageIds.toString()
                            )
                        )
                        return
                    }
                    // The share type decides whether the panel closes, given whether it is in chat
                    // share mode.
                    if (shareType.needCloseShare(model.shareState.inChatShareMode())) {
                        model.resetShareState()
                    }
                    // Picks the verb for the toast. For example, SaveToAlbum with success shows
                    // the save-to-album text followed by the succeed text.
                    val shareName = when (shareType) {
                        ChatShareType.CopyLink, ChatShareType.CopyText -> Res.string.copy
                        ChatShareType.SaveToAlbum -> Res.string.save_to_album
                        else -> Res.string.share
                    }
                    if (success) {
                        if (shareType.needShowSuccessToast()) {
                            showToast(
                                getStringResource(shareName) + getStringResource(
                                    Res.string.succeed
                                ), duration = ToastDuration.Short
                            )
                        }
                    } else {
                        // Failure toasts prefer the service's message, fall back to verb plus fail
                        // when that message is empty, and become a network error toast when
                        // offline.
                        if (netConnected()) {
                            if (msg.isEmpty()) {
                                showToast(
                                    getStringResource(shareName) + getStringResource(Res.string.fail),
                                    duration = ToastDuration.Short
                                )
                            } else {
                                showToast(msg, duration = ToastDuration.Short)
                            }
                        } else {
                            showNetErrorToast()
                        }


                    }
                }

                override fun onShareStartLoading() {
                    // Callback-driven loading always shows, because show is passed as true.
                    showLoading(event, viewModel, model, true)
                }

                override fun onShareStopLoading() {
                    hideLoading(viewModel)
                }

                override fun onImageGenerateResult(
                    errorMessage: String,
                    image: ImageBitmap?,
                    groupId: String
                ) {
                    hideLoading(viewModel)
                    // A generated image switches the panel into its preview state, keeping the
                    // current mode: chat share stays chat share, and anything else becomes Kimi
                    // Plus share. That state carries the image and its groupId.
                    if (image != null) {
                        if (model.shareState.inChatShareMode()) {
                            model.shareState = ShareState.ChatShare(true, image, groupId)
                        } else {
                            model.shareState = ShareState.KimiPlusShare(true, image, groupId)
                        }
                    } else {
                        // When no image comes back, the service's error text is shown if present,
                        // otherwise a generic failure string.
                        if (errorMessage.isEmpty()) {
                            showToast(Res.string.image_generate_failure)
                        } else {
                            showToast(errorMessage)
                        }
                    }
                }

                // Each permission callback runs the interface's default first, then drives the
                // storage permission popup or dialog on the parent view model.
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
     * Opens a chat share panel preselecting the chosen message and the one before it. It refuses
     * while a reply is streaming, and for community sharing when any message is deep research.
     */
    private suspend fun onOpenSharePanel(
        viewModel: ChatScreenViewModel,
        model: ChatModel,
        event: ChatEvents.OpenSharePanel,
        chatListShare: BaseKimiChatShareService
    ) {
        if (!viewModel.chat.isCurrentStreamIdle()) {
            showToast(getStringResource(Res.string.is_not_stream_idle))
            return
        }
        if (event.type == ChatEvents.OpenSharePanel.Community) {
            if (model.chatMessages.list.any { message -> message.isDeepResearch }) {
                showToast(getStringResource(Res.string.deep_research_cannot_share_to_community))
                return
            }
        }
        // Task state, the more-actions menu and the previous share state are cleared before the
        // new ChatShare state is set.
        model.chatTasksState.reset(model.currentSession.id)
        model.showMoreActions = false
        model.resetShareState()
        model.sharePanelEnterMethod = event.enterMethod
        model.shareState =
            ShareState.ChatShare(false, shareType = event.type)
        // indexOf uses equality against the current message list. If nothing matches, the panel
        // state set above stays, but nothing is selected and the service is not started.
        val currentMessageIndex = model.chatMessages.list.indexOf(event.messageItem)
        if (currentMessageIndex == -1) {
            showToast(getStringResource(Res.string.message_does_not_exist))
            return
        }
        // Index 0 gives the range 0 to 0, one message. Index 5 gives the range 4 to 5, the
        // previous message plus the chosen one.
        val startIndex = if (currentMessageIndex - 1 < 0) 0 else currentMessageIndex - 1
        val subList: List<MessageItem> =
            model.chatMessages.list.subList(startIndex, currentMessageIndex + 1)
        // addAll copies the subList view's elements, so the selection does not depend on that
        // view.
        model.shareSelectedDisplayMessage.addAll(subList)
        model.shareSelectedMessages.addAll(getOriginMessageList(subList))
        chatListShare.start(model, model.shareSelectedMessages)
        ChatTracker.messageShareOption(event.enterMethod, event.messageItem)
    }

    // Replaces each assistant display item with the original assistant messages of the same group.
    private fun getOriginMessageList(
        displayItems: List<MessageItem>,
        originItems: List<MessageItem> = delegate.currentStreamService.messages
    ): List<MessageItem> =
        displayItems.fold(ArrayList()) { acc, displayItem ->
            if (displayItem.isAssistant) {
                // Originals come in originItems order. A display item whose group has no original
                // adds nothing, and two display items with the same groupId add that group's
                // originals twice.
                acc.addAll(originItems.filter { originItem ->
                    originItem.groupId == displayItem.groupId && originItem.isAssistant
                })
            } else {
                // Non-assistant items are kept unchanged. For example, [user U, assistant A with
                // group g] plus originals A1 and A2 in g becomes [U, A1, A2].
                acc.add(displayItem)
            }
            acc
        }
}
