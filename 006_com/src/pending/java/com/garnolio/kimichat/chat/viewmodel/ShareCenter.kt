/*
 * ShareCenter takes the chat share events that the view model forwards, drives a share service
 * through them and writes the results back into the model's share state. onShareEvent first drops
 * every event when the model cannot share. It then clears the message selection when the message
 * panel opens or closes, and dispatches on the event type. Opening a panel resets the share state,
 * sets a ShareState variant and calls service.start. ShareByType and the reward panel then call
 * service.shareByType with a callback that hides loading, stores a generated image in shareState
 * and shows result toasts. The only state held by the object itself is the job of the last
 * ShareByType call, which CloseSharePanel cancels.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.netConnected
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.showPermissionDialog
import com.garnolio.kimichat.base.showPermissionPopup
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.ui.share.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.share.lib.BaseKimiChatShareService

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.choose_content_to_share
import kimi.composeapp.generated.resources.copy
import kimi.composeapp.generated.resources.fail
import kimi.composeapp.generated.resources.generating
import kimi.composeapp.generated.resources.image_generate_failure
import kimi.composeapp.generated.resources.is_not_stream_idle
import kimi.composeapp.generated.resources.message_does_not_exist
import kimi.composeapp.generated.resources.save_to_album
import kimi.composeapp.generated.resources.share
import kimi.composeapp.generated.resources.succeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

object ShareCenter {

    /**
     * Holds the Job returned by service.shareByType in onShareByType only; the reward panel's
     * share call is not stored here. Because ShareCenter is an object, this single field is shared
     * by every caller, and a new ShareByType overwrites it without cancelling the earlier job.
     */
    private var currentShareJob: Job? = null

    /**
     * With no stored job this only writes null; otherwise it cancels the job and forgets it.
     */
    private fun clearJob() {
        currentShareJob?.cancel()
        currentShareJob = null
    }

    /**
     * Must run in a coroutine because several branches suspend to resolve string resources. The
     * guard runs first, then the selection clearing, then the dispatch, and each event matches
     * exactly one branch of the second when.
     */
    suspend fun onShareEvent(
        viewModel: ChatViewModel,
        model: ChatModel,
        scope: CoroutineScope,
        service: BaseKimiChatShareService,
        event: Event,
    ) {
        // When canShare() is false, every event is ignored, including CloseSharePanel.
        if (!model.canShare()) return
        // Clearing here, before dispatch, means onOpenSharePanel always fills the selection
        // starting from an empty list.
        when {
            event is ChatEvents.OpenSharePanel ||
                    event is ChatEvents.CloseSharePanel -> {
                // 清空上次被选择的内容
                model.shareSelectedMessages.clear()
            }
        }


        when {
            event is ChatEvents.OpenRewardSharePanel -> {
                // 讨赏分享
                onOpenRewardSharePanel(model, service, viewModel)
            }

            // Unlike the message panel, this path needs no idle stream and shows no loading; it
            // resets the state and then marks KimiPlus mode with the false flag before starting
            // the service.
            event is ChatEvents.OpenKimiPlusSharePanel -> {
                model.resetShareState()
                model.shareState.value = ShareState.KimiPlusShare(false)
                service.start(event.kimiPlus)
                ChatTracker.kimiPlusShareOption(event.enterMethod, event.kimiPlus)
            }

            event is ChatEvents.OpenSharePanel -> {
                // 打开消息级的分享
                onOpenSharePanel(viewModel, model, event, service)
            }

            event is ChatEvents.CloseSharePanel -> {
                // 关闭分享弹窗
                model.shareState.value = ShareState.None
                // Hiding loading and cancelling the stored job together stops a pending generation
                // from leaving its loading overlay on screen after the panel closes.
                viewModel.hideLoading()
                clearJob()
            }

            // Select-all clears first so addAll cannot add an item twice, and it keeps only
            // messages whose canShare() is true. For example, five ordered messages with one
            // unshareable select four. The service then receives the whole selection.
            event is ChatEvents.ToggleMessageShareSelectAll -> {
                //全选、取消全选
                if (event.selected) {
                    model.shareSelectedMessages.clear()
                    model.shareSelectedMessages.addAll(model.orderedMessageList().filter {
                        it.canShare()
                    })
                } else {
                    model.shareSelectedMessages.clear()
                }
                service.toggleAllSelected(model.shareSelectedMessages)
            }

            // Flips membership of the tapped message; selected is its new state and is passed to
            // the service so its view stays in step with the model.
            event is ChatEvents.ToggleMessageShareSelect -> {
                // 分享弹窗内容
                val selected = if (model.shareSelectedMessages.contains(event.messageItem)) {
                    model.shareSelectedMessages.remove(event.messageItem)
                    false
                } else {
                    model.shareSelectedMessages.add(event.messageItem)
                    true
                }
                service.toggleSelected(event.messageItem, selected)
            }

            // Reached for every share type, in any of the share modes.
            event is ChatEvents.ShareByType -> {
                onShareByType(model, event, scope, service, viewModel)
            }
        }
    }

    private suspend fun onShareByType(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        scope: CoroutineScope,
        service: BaseKimiChatShareService,
        viewModel: ChatViewModel
    ) {
        // The empty-selection check applies only in chat share mode; reward and KimiPlus shares
        // proceed with nothing selected.
        if (model.shareState.value.inChatShareMode() && model.shareSelectedMessages.isEmpty()) {
            showToast(getString(Res.string.choose_content_to_share))
            return
        }

        // 根据分享类型埋点
        if (model.shareState.value.isShareReward()) {
            RewardManager.logShareEvent(
                model.currentSession.value.id,
                event.chatShareType.value
            )
        } else if (model.shareState.value.inKimiPlusShareMode()) {
            // Within KimiPlus mode, the image-share mode decides whether the picture event or the
            // plain share event is tracked.
            if (!model.inImageShareMode()) {
                ChatTracker.kimiPlusShare(service.kimiPlusInfo, event.chatShareType.value)
            } else {
                ChatTracker.kimiPlusSharePic(service.kimiPlusInfo, event.chatShareType.value)
            }
        } else {
            ChatTracker.sharePic(model.sharePanelEnterMethod, event.chatShareType.value)
        }

        // Loading appears only for types whose needShowLoading() is true, with the white theme in
        // KimiPlus mode. The callbacks below are the ones that hide it again.
        if (event.chatShareType.needShowLoading()) {
            viewModel.showLoading(
                getString(Res.string.generating),
                isWhiteTheme = model.shareState.value.inKimiPlusShareMode()
            )
        }


        // call service
        currentShareJob = service.shareByType(
            model,
            event.chatShareType,
            model.inImageShareMode(),
            object : BaseKimiChatShareService.ResultCallback {
                // The share event with the url is tracked only when the mode is not reward, not
                // KimiPlus and not image sharing.
                override fun onShareReady(url: String) {
                    if (!model.shareState.value.isShareReward()
                        && !model.shareState.value.inKimiPlusShareMode()
                        && !model.inImageShareMode()
                    ) {
                        ChatTracker.share(
                            event.chatShareType.value,
                            model.sharePanelEnterMethod,
                            url
                        )
                    }
                    viewModel.hideLoading()
                }

                override fun onShareResult(
                    type: ChatShareType,
                    message: String,
                    isSuccess: Boolean,
                    extra: String
                ) {
                    viewModel.hideLoading()
                    // needCloseShare receives whether chat share mode is active; when it returns
                    // true, the whole share state is reset.
                    if (type.needCloseShare(model.shareState.value.inChatShareMode())) {
                        model.resetShareState()
                    }

                    // CopyLink and CopyText both use the copy label, SaveToAlbum uses its own
                    // label, and every other type uses the share label.
                    val name = when (type) {
                        ChatShareType.CopyLink, ChatShareType.CopyText -> Res.string.copy
                        ChatShareType.SaveToAlbum -> Res.string.save_to_album
                        else -> Res.string.share
                    }

                    // The callback is not a suspend function, so the toast texts are resolved
                    // inside a coroutine launched on the given scope.
                    scope.launch {
                        when {
                            isSuccess -> {
                                showToast(
                                    getString(name) + getString(Res.string.succeed),
                                    duration = ToastDuration.ExtremelyShort,
                                )
                            }

                            // On failure with a connection, a non-empty service message is shown
                            // as is. An empty message falls back to the label plus the fail text,
                            // e.g. a failed CopyLink shows the copy text followed by the fail
                            // text. Without a connection, the net error toast is shown whatever
                            // the message.
                            netConnected() -> {
                                if (message.isEmpty()) {
                                    showToast(
                                        getString(name) + getString(Res.string.fail),
                                        duration = ToastDuration.ExtremelyShort,
                                    )
                                } else {
                                    showToast(
                                        message,
                                        duration = ToastDuration.ExtremelyShort,
                                    )
                                }
                            }

                            else -> {
                                showNetErrorToast()
                            }
                        }
                    }
                }

                // A non-null image is stored in ChatShare when chat share mode is active and in
                // KimiPlusShare otherwise. A null image shows the service message, or the generic
                // failure text when that message is empty.
                override fun onImageGenerateResult(message: String, image: ImageBitmap?) {
                    viewModel.hideLoading()
                    if (image != null) {
                        if (model.shareState.value.inChatShareMode()) {
                            model.shareState.value = ShareState.ChatShare(true, image)
                        } else {
                            model.shareState.value = ShareState.KimiPlusShare(true, image)
                        }
                    } else {
                        if (message.isEmpty()) {
                            showToast(Res.string.image_generate_failure)
                        } else {
                            showToast(message)
                        }
                    }
                }

                // Every permission request is shown as the storage popup, whatever permission
                // string arrives.
                override fun onRequestPermission(permission: String) {
                    super.onRequestPermission(permission)
                    viewModel.showPermissionPopup(PermissionType.Storage)
                }

                // The popup is hidden whether or not the permission was granted.
                override fun onPermissionResult(granted: Boolean) {
                    super.onPermissionResult(granted)
                    viewModel.hidePermissionPopup()
                }

                // A never-ask-again answer switches to the storage permission dialog.
                override fun onPermissionNeverAskAgain(permission: String) {
                    super.onPermissionNeverAskAgain(permission)
                    viewModel.showPermissionDialog(PermissionType.Storage)
                }
            }
        )
    }

    /**
     * Refuses to open while the current stream is busy. It then resets the tasks, more-actions and
     * share state and enters ChatShare(false) before it looks the message up.
     */
    private suspend fun onOpenSharePanel(
        viewModel: ChatViewModel,
        model: ChatModel,
        event: ChatEvents.OpenSharePanel,
        service: BaseKimiChatShareService
    ) {
        if (!viewModel.isCurrentStreamIdle()) {
            showToast(getString(Res.string.is_not_stream_idle))
            return
        }
        model.chatTasksState.reset(model.currentSession.value.id)
        model.hideMoreActionsPanel()
        model.resetShareState()
        model.sharePanelEnterMethod = event.enterMethod
        model.shareState.value = ShareState.ChatShare(false)
        val index = model.orderedMessageList().indexOf(event.messageItem)
        // A message missing from the ordered list shows a toast and stops before the service
        // starts.
        if (index == -1) {
            showToast(getString(Res.string.message_does_not_exist))
            return
        }
        // Preselects the tapped message and the one before it: index 3 gives subList(2, 4), which
        // is messages 2 and 3, while index 0 gives subList(0, 1), which is the tapped message
        // alone.
        model.shareSelectedMessages.addAll(
            model.orderedMessageList().subList((index - 1).takeIf { it >= 0 } ?: 0, index + 1)
        )
        service.start(model.currentSession.value, model.shareSelectedMessages)
        ChatTracker.messageShareOption(event.enterMethod, event.messageItem)
    }

    /**
     * Opens the reward panel and immediately generates the reward image through GenerateAward,
     * with loading shown until a callback arrives. The Job of this call is not kept, so clearJob
     * does not cancel it.
     */
    private suspend fun onOpenRewardSharePanel(
        model: ChatModel,
        service: BaseKimiChatShareService,
        viewModel: ChatViewModel
    ) {
        model.resetShareState()
        model.shareState.value = ShareState.RewardShare(true)
        // The trailing true starts the service for reward sharing, with the selection left empty
        // by the earlier reset.
        service.start(model.currentSession.value, model.shareSelectedMessages, true)
        RewardManager.logShareOptionEvent()
        viewModel.showLoading(getString(Res.string.generating))
        // The callback is not a suspend function, so the toast texts are resolved here.
        val copyText = getString(Res.string.copy)
        val saveToAlbumText = getString(Res.string.save_to_album)
        val shareText = getString(Res.string.share)
        val succeedText = getString(Res.string.succeed)
        val failText = getString(Res.string.fail)

        service.shareByType(
            model,
            ChatShareType.GenerateAward,
            model.inImageShareMode(),
            object : BaseKimiChatShareService.ResultCallback {
                override fun onShareReady(url: String) {
                    super.onShareReady(url)
                    viewModel.hideLoading()
                }

                override fun onShareResult(
                    type: ChatShareType,
                    message: String,
                    isSuccess: Boolean,
                    extra: String
                ) {
                    viewModel.hideLoading()
                    // Here needCloseShare() takes no mode argument, and a true result only closes
                    // the image preview on the current state instead of resetting it.
                    if (type.needCloseShare()) {
                        model.shareState.value.closeImagePreview()
                    }
                    val name = when (type) {
                        ChatShareType.CopyLink, ChatShareType.CopyText -> copyText
                        ChatShareType.SaveToAlbum -> saveToAlbumText
                        else -> shareText
                    }

                    when {
                        // Unlike the chat flow, the toasts are shown straight from the callback,
                        // and a failure with a connection always shows the label plus the fail
                        // text, ignoring the message.
                        isSuccess -> {
                            // This builds the text from the strings resolved before the share
                            // started.
                            showToast(
                                name + succeedText,
                                duration = ToastDuration.ExtremelyShort,
                            )
                        }

                        netConnected() -> {
                            showToast(
                                name + failText,
                                duration = ToastDuration.ExtremelyShort,
                            )
                        }

                        else -> {
                            showNetErrorToast()
                        }
                    }
                }

                // A generated image keeps the panel in RewardShare. A null image shows the generic
                // failure text and ignores the service message.
                override fun onImageGenerateResult(message: String, image: ImageBitmap?) {
                    viewModel.hideLoading()
                    if (image != null) {
                        model.shareState.value = ShareState.RewardShare(true, image)
                    } else {
                        showToast(Res.string.image_generate_failure)
                    }
                }

                // Uses the same storage popup and dialog mapping as the chat flow's callback.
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


}
