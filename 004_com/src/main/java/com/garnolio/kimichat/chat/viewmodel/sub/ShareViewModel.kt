/*
 * Drives the chat screen's share flow: it opens and closes the share panel, tracks which messages
 * are picked, and runs a share of a chosen type. Most share events go through one handler. That
 * handler hides the keyboard, updates the model's share state and selection list, and passes each
 * change to a share service obtained from appService. A share by type shows loading, starts a job
 * on that service and hands it a callback. The callback hides loading, tracks the outcome, may
 * reset the share state and shows a toast. The running job is stored so that closing the panel can
 * cancel it.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.share.BaseKimiChatShareService

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.fail
import kimi.shared.generated.resources.succeed
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.choose_content_to_publish
import kimi.shared.generated.resources.choose_content_to_share
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.is_not_stream_idle
import kimi.shared.generated.resources.message_does_not_exist

import kotlinx.coroutines.Job

@Immutable
class ShareViewModel(
    val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {
    /**
     * Every handler below sends panel starts, selection changes and share requests to this one
     * instance. Opening either panel calls start on it before any toggles or shares.
     */
    private var chatListShare: BaseKimiChatShareService = appService.getKimiChatShareServiceImpl()

    /**
     * Holds the job returned by the most recent shareByType call. Only clearJob cancels it, and
     * clearJob runs when the panel closes.
     */
    private var currentShareJob: Job? = null

    override fun onRegisterAllEvents() {
        // One lambda serves six event classes, so all of them pass through onShareEvent's keyboard
        // hiding and selection clearing. Image sharing is registered on its own and goes straight
        // to the file model.
        val doShare: suspend (Event) -> Unit = { event: Event ->
            onShareEvent(model, event)
        }

        register(ChatEvents.OpenKimiPlusSharePanel::class, doShare)
        register(ChatEvents.OpenSharePanel::class, doShare)
        register(ChatEvents.CloseSharePanel::class, doShare)
        register(ChatEvents.ToggleMessageShareSelect::class, doShare)
        register(ChatEvents.ToggleMessageShareSelectAll::class, doShare)
        register(ChatEvents.ShareByType::class, doShare)


        register(ChatEvents.ShareImage::class) {
            model.fileModel.showImgSharePanel(it.mediaResult)
        }
    }

    /**
     * Does nothing beyond clearing the field when no share is running, because the job is null
     * then.
     */
    private fun clearJob() {
        currentShareJob?.cancel()
        currentShareJob = null
    }

    suspend fun onShareEvent(model: ChatModel, event: Event) {
        model.setKeyboard(false)
        // Opening or closing the standard panel starts from an empty selection. The Kimi Plus
        // branch does not clear it here; it only calls resetShareState.
        if (event is ChatEvents.OpenSharePanel || event is ChatEvents.CloseSharePanel) {
            model.shareSelectedMessages.clear()
        }
        if (event is ChatEvents.OpenKimiPlusSharePanel) {
            model.resetShareState()
            // The Kimi Plus panel starts the service with the Kimi Plus item rather than with a
            // session and a preselected list.
            model.shareState = ShareState.KimiPlusShare(false)
            chatListShare.start(event.kimiPlus)
            ChatTracker.kimiPlusShareOption(event.enterMethod, event.kimiPlus)
        } else if (event is ChatEvents.OpenSharePanel) {
            onOpenSharePanel(model, event, chatListShare)
        } else if (event is ChatEvents.CloseSharePanel) {
            // Carries the previous shareType into None, so the type outlives the close. Loading is
            // then hidden and the running share is cancelled.
            model.shareState = ShareState.None(model.shareState.shareType)
            hideLoading()
            clearJob()
        } else if (event is ChatEvents.ToggleMessageShareSelectAll) {
            if (event.selected) {
                model.shareSelectedMessages.clear()
                var beginIndex = 0
                // When publishing to the community from a session tied to a moment, the leading
                // messages are skipped. Example: a limit of 4 over 10 messages selects only those
                // at indices 4 to 9 that canShare.
                if (model.shareState.isShareToCommunity() && model.currentSession.source.momentId.isNotEmpty()) {
                    beginIndex = CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
                }

                val messageItemList = model.chatMessages.list.filterIndexed { index, item -> index >= beginIndex && item.canShare() }
                model.shareSelectedMessages.addAll(messageItemList)
            } else {
                model.shareSelectedMessages.clear()
            }
            chatListShare.toggleAllSelected(model.shareSelectedMessages)
        } else if (event is ChatEvents.ToggleMessageShareSelect) {
            // Membership is matched by message data id, not by object identity, so a different
            // instance of a selected message still deselects it. removeAll drops every entry with
            // that id.
            val exist = model.shareSelectedMessages.map { it.data.id }.contains(event.messageItem.data.id)
            if (exist) {
                model.shareSelectedMessages.removeAll { it.data.id == event.messageItem.data.id }
                chatListShare.toggleSelected(event.messageItem, false)
            } else {
                model.shareSelectedMessages.add(event.messageItem)
                chatListShare.toggleSelected(event.messageItem, true)
            }
        } else if (event is ChatEvents.ShareByType) {
            onShareByType(model, event, chatListShare)
        }
    }

    private suspend fun onShareByType(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        chatListShare: BaseKimiChatShareService
    ) {
        // In chat share mode an empty selection stops the share with a toast. The toast text
        // depends on whether the target is the community. Other modes continue even with nothing
        // selected.
        if (model.shareState.inChatShareMode() && model.shareSelectedMessages.isEmpty()) {
            showToast(
                if (model.shareState.isShareToCommunity()) getStringResource(Res.string.choose_content_to_publish)
                else getStringResource(Res.string.choose_content_to_share),
                false
            )
            return
        }
        // A Word export is tracked as a file share. In Kimi Plus mode the tracking call depends on
        // image mode. Any other share is tracked with the panel's enter method.
        if (event.chatShareType == ChatShareType.ExportWord) {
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
                ChatTracker.sharePic(model.sharePanelEnterMethod, event.chatShareType.value)
            }
        }
        // Passing explicit as false means loading appears here only if the share type's
        // needShowLoading allows it. The callback's onShareStartLoading uses the default of true,
        // so it always shows loading.
        onShareByTypeShowLoading(event, this, model, false)
        // publishedVersion is read once, from the current value of the session's manifest flow,
        // when the share starts.
        currentShareJob = chatListShare.shareByType(event.chatShareType, model.inImageShareMode(), shareByTypeCallback(model, event, this, KimiDataCenter.getOkcManifestStateFlow(model.currentSession.id).value.publishedVersion))
    }

    private fun onOpenSharePanel(
        model: ChatModel,
        event: ChatEvents.OpenSharePanel,
        chatListShare: BaseKimiChatShareService
    ) {
        // The panel will not open while a reply is still streaming.
        if (!model.isStreamIdle()) {
            showToast(getStringResource(Res.string.is_not_stream_idle), false)
            return
        }

        model.resetShareState()
        model.sharePanelEnterMethod = event.enterMethod

        // The share state is set before the focus message is looked up.
        model.shareState = ShareState.ChatShare(false, type = event.type)

        // If the id appears more than once, indexOfLast picks the last match.
        val focusIndex = model.chatMessages.list.indexOfLast { it.data.id == event.messageId }
        if (focusIndex == -1) {
            showToast(getStringResource(Res.string.message_does_not_exist), false)
            return
        }
        val focusMessage = model.getMessage(event.messageId) ?: return
        // Preselects the focus message and the one before it; end is exclusive. Example: focus 5
        // gives indices 4 and 5, while focus 0 gives only index 0.
        val start = if (focusIndex - 1 < 0) 0 else focusIndex - 1
        val end = focusIndex + 1
        val messageItemList = model.chatMessages.list.subList(start, end)

        model.shareSelectedMessages.addAll(messageItemList)
        // The service receives the session, the showCot flag and the preselected list, which later
        // selection toggles then adjust.
        chatListShare.start(model.currentSession, model.showCot(), model.shareSelectedMessages)
        ChatTracker.messageShareOption(event.enterMethod, focusMessage)
    }

    /**
     * Reports the outcome of one share: hides the loading, tracks a link share, closes the panel
     * when the type asks for it and shows a toast. [publishedVersion] is the OKC site version
     * that was live when the share started (not used by the chat share callbacks).
     */
    private fun shareByTypeCallback(
        model: ChatModel,
        event: ChatEvents.ShareByType,
        viewModel: ShareViewModel,
        publishedVersion: String,
    ): BaseKimiChatShareService.ResultCallback = object : BaseKimiChatShareService.ResultCallback {
        override fun onShareReady(message: String) {
            // Only plain message link shares are tracked here; Kimi Plus and image shares were
            // tracked when the share started.
            if (!model.shareState.inKimiPlusShareMode() && !model.inImageShareMode()) {
                ChatTracker.share(
                    event.chatShareType.value,
                    model.sharePanelEnterMethod,
                    message
                )
            }
            viewModel.hideLoading()
        }

        override fun onShareResult(
            type: ChatShareType,
            result: String,
            success: Boolean,
            errorMessage: String
        ) {
            viewModel.hideLoading()
            // needCloseShare is given whether chat share mode is active, and the share state is
            // reset only when it returns true.
            if (type.needCloseShare(model.shareState.inChatShareMode())) {
                model.resetShareState()
            }
            // Picks the toast's action word: copy for link and text copies, save to album for
            // album saves, and share for everything else.
            val name = when (type) {
                ChatShareType.CopyLink, ChatShareType.CopyText -> Res.string.copy
                ChatShareType.SaveToAlbum -> Res.string.save_to_album
                else -> Res.string.share
            }
            when {
                // On success the toast shows the action plus succeed. On failure with an error
                // message, that message is shown alone. Otherwise the toast shows the action plus
                // fail.
                success -> showToast(getStringResource(name) + getStringResource(Res.string.succeed), false)
                errorMessage.isNotEmpty() -> showToast(errorMessage, false)
                else -> showToast(getStringResource(name) + getStringResource(Res.string.fail), false)
            }
        }

        override fun onShareStartLoading() {
            onShareByTypeShowLoading(event, viewModel, model)
        }

        override fun onShareStopLoading() {
            viewModel.hideLoading()
        }
    }

    private fun onShareByTypeShowLoading(
        event: ChatEvents.ShareByType,
        viewModel: ShareViewModel,
        model: ChatModel,
        explicit: Boolean = true
    ) {
        // The explicit flag forces loading on even when the share type does not ask for it.
        if (event.chatShareType.needShowLoading() || explicit) {
            viewModel.showLoading(getStringResource(Res.string.generating), model.shareState.inKimiPlusShareMode())
        }
    }
}
