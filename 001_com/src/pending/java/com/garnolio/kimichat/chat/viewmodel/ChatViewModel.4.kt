/*
 * Drives the chat screen's reactions to screen visibility, drawer and activity creation, and
 * handles message editing, regeneration and Eleme card clicks. Each time the screen becomes
 * visible it cancels the previous collectors and starts one coroutine per event-bus key. Those
 * keys live in the companion object, so every instance shares them and the visibility handler
 * reassigns them. Hiding the screen closes the evaluation and call prompts. Activity creation
 * registers its own collectors, loads the like-dialog config, may show the rating dialog and sets
 * the page type to Normal.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatViewModel : ChatSubViewModel(), ChatScreenViewModelListener {
    override fun onVisibleChange(visible: Boolean) {
        // Mirrors the callback into the screen's visibility state before any collectors are
        // started or prompts are closed.
        this.visible.value = visible
        if (visible) {
            // Each bus key is dropped together with its sticky event and replaced by a fresh one before collecting
            visibleJobs.forEach { it.cancel() }
            visibleJobs.clear()
            visibleJobs += getKimiViewModelScope().launch {
                KimiEventBusCore.removeStickEvent(chatEventBus)
                chatEventBus = LiveEventKey("chatEventBus")
                KimiEventBusCore.collect(chatEventBus, true) { event -> handleChatEvent(event) }
            }
            visibleJobs += getKimiViewModelScope().launch {
                KimiEventBusCore.removeStickEvent(referenceClick)
                referenceClick = LiveEventKey("reference_click")
                KimiEventBusCore.collect(referenceClick, true) { reference -> handleReferenceClick(reference) }
            }
            visibleJobs += getKimiViewModelScope().launch {
                KimiEventBusCore.removeStickEvent(imagePreviewClick)
                imagePreviewClick = LiveEventKey("imagePreviewClick")
                KimiEventBusCore.collect(imagePreviewClick, true) { route -> handleImagePreview(route) }
            }
            visibleJobs += getKimiViewModelScope().launch {
                KimiEventBusCore.removeStickEvent(imageDownloadClick)
                imageDownloadClick = LiveEventKey("imageDownloadClick")
                KimiEventBusCore.collect(imageDownloadClick, true) { state -> handleImageDownload(state) }
            }
            visibleJobs += getKimiViewModelScope().launch {
                KimiEventBusCore.removeStickEvent(tableShareClick)
                tableShareClick = LiveEventKey("tableExportFileClick")
                KimiEventBusCore.collect(tableShareClick, true) { state -> handleTableShare(state) }
            }
        } else {
            // Leaving the screen closes both the evaluation prompt and the call prompt.
            getModel().kimiCallState.closeEvaluate()
            getModel().kimiCallState.closeKimiCallYou(true)
        }
    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        if (visible) {
            // Opening the drawer closes only the evaluation prompt, while a call prompt stays
            // open.
            getModel().kimiCallState.closeEvaluate()
        }
    }

    override fun onActivityCreate() {
        // On Android the setup below runs only once
        if (isAndroid() && alreadyCreated) {
            return
        }
        // Off Android the guard above never returns, so every call re-registers these collectors
        // and re-runs the rating-dialog check.
        alreadyCreated = true
        getKimiViewModelScope().launch {
            // Uses the key object held in the companion at this moment, without the extra true
            // argument that the visible-screen collectors pass.
            KimiEventBusCore.collect(referenceClick) { reference -> handleActivityReferenceClick(reference) }
        }
        getKimiViewModelScope().launch {
            KimiEventBusCore.collect(
                imageDownloadClick,
                true
            ) { state -> handleActivityImageDownload(state) }
        }
        // The config load is launched, not awaited, so the check below runs without waiting for it
        // to finish.
        getKimiViewModelScope().launch {
            UserChatStuffManager.loadLikeDialogConfig()
        }
        if (canActiveShowLikeDialog()) {
            // The show method is tracked and stored, and the show is recorded, before the dialog
            // is actually opened.
            ChatTracker.likeDialogShow("rate_active")
            UserChatStuffManager.setLikeDialogShowMethod("rate_active")
            UserChatStuffManager.recordLikeDialogShow()
            getModel().showRatingDialog()
        }
        getModel().setChatPageType(ChatPageType.Normal)
    }

    /**
     * Assigned outside this code, and reading it before assignment throws
     * UninitializedPropertyAccessException, so retryGenerateMessage must not run first.
     */
    private lateinit var streamService: StreamService

    private fun retryGenerateMessage(messageItem: MessageItem) {
        // Wraps the message in a Regenerate action with the current request context; the empty
        // callback ignores whatever the send reports back.
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Regenerate(messageItem),
                currentChatRequestContext()
            )
        ) { }
    }

    private fun clickElemeMenu(
        restaurantId: String,
        isOrder: Boolean,
        elemeAuthRef: String,
        assistant: MessageItem
    ) {
        // The request runs in its own coroutine, so the tracker call below fires right away,
        // whether the request succeeds or fails.
        getKimiViewModelScope().launch {
            clickElemeMenuRequest(restaurantId, elemeAuthRef, this@ChatViewModel, isOrder)
        }
        if (isOrder) {
            ElemeTracker.elemeCardOrderClick(assistant.data.id)
        } else {
            ElemeTracker.elemeCardPicClick(assistant.data.id)
        }
    }

    private fun clickElemeOrder(url: String, assistant: MessageItem) {
        // Opens the order URL in a page with a title bar, not full screen, with share and more
        // actions hidden.
        appService.openWebPageImpl(
            WebPageConfig(
                url,
                showTitleBar = true,
                fullScreen = false,
                showShare = false,
                showMore = false
            )
        )
        ElemeTracker.elemeCheckOrderClick(assistant.data.id)
    }

    private var visible = KimiMutableState(true)

    private var alreadyCreated = false

    /**
     * Holds only the collectors started by the latest visible=true call, so that the next call can
     * cancel them.
     */
    private val visibleJobs = mutableListOf<Job>()

    private fun exitEditMessage() {
        // Undoes editMessage by clearing the edit flag, resetting the edited message to
        // MessageItem.empty, emptying the input and hiding the keyboard.
        getModel().setEditMessageMode(false)
        getModel().setCurrentEditMessage(MessageItem.empty)
        getModel().setInputText("")
        getModel().setKeyboard(false)
    }

    private fun editMessage(messageItem: MessageItem, tag: String) {
        // Pre-fills the input box with the message text after passing it through decodeUrlPrompt.
        getModel().setInputText(decodeUrlPrompt(messageItem.contentString()))

        getModel().chatTasksState.startTask(null)
        getModel().setInputMode(ChatEvents.ToggleInputMode.Keyboard)
        getModel().setCurrentEditMessage(messageItem)
        getModel().setEditMessageMode(true)
        ChatTracker.setEditEnterMethod(tag)
        getModel().setKeyboard(true)
        ChatTracker.editMessage(
            messageItem,
            getModel().chatMessages.list.findLast {
                it.data.parentId == messageItem.data.id && it.isAssistant()
            },
            getModel().currentSession.kimiPlus,
            tag,
        )
    }

    private suspend fun onSendEditMessage(messageItem: MessageItem, text: String) {
        // Edit mode is left only after the send returns, so an exception thrown from it leaves the
        // screen in edit mode.
        doOnSendEditMessage(messageItem, text)
        exitEditMessage()
    }

    companion object {
        /**
         * These keys are vars because onVisibleChange replaces each with a new LiveEventKey of the
         * same name.
         */
        var referenceClick: LiveEventKey<ReferenceData> = LiveEventKey("reference_click")
        var imagePreviewClick: LiveEventKey<ImagePreviewRoute> = LiveEventKey("imagePreviewClick")
        var imageDownloadClick: LiveEventKey<ImageDownloadState> = LiveEventKey("imageDownloadClick")
        var tableShareClick: LiveEventKey<MediaShareState> = LiveEventKey("tableExportFileClick")
        var chatEventBus: LiveEventKey<Event> = LiveEventKey("chatEventBus")
    }
}
