/*
 * Drives a chat screen's lifecycle by wiring event-bus keys to collector functions. Becoming
 * visible refreshes the Kimi+ info of the current chat context and starts five collectors, each
 * reading one key held in the companion object. Those collector jobs are kept in a list so that
 * the next visible change cancels them before new ones start. Becoming hidden closes the call
 * state's evaluate and call-you panels. Activity creation starts its own collectors, may show a
 * rating dialog and loads the stream service's messages into the model.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageDownloadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel() : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * Declared lateinit, so the first onVisibleChange throws UninitializedPropertyAccessException
     * unless this is assigned before that call.
     */
    private lateinit var visible: KimiMutableState<Boolean>
    /**
     * Only stops repeat runs of onActivityCreate on Android; on other platforms every call runs
     * the whole body again.
     */
    private var alreadyCreated: Boolean = false
    /**
     * Holds only the jobs from onVisibleChange. Jobs launched in onActivityCreate are not kept
     * here, so visibility changes never cancel them.
     */
    private val visibleJobs = mutableListOf<Job>()

    override fun onVisibleChange(p0: Boolean) {
        visible.value = p0
        if (p0) {
            ChatContext.Current.updateKimiPlusInfo(model.defaultKimiPlusId, model.kimiPlusTagName, model.kimiPlusTagId)
            // Each subscription drops the old sticky event and listens on a fresh key; the
            // collectors of the previous visible state are cancelled first.
            visibleJobs.forEach { it.cancel() }
            visibleJobs.clear()
            visibleJobs += kimiViewModelScope.launch {
                // The sticky event is removed under the old key before the field is reassigned.
                // Swapping these two steps would clear the new key instead and leave the old event
                // behind.
                KimiEventBusCore.removeStickEvent(chatEventBus)
                chatEventBus = LiveEventKey("chatEventBus")
                KimiEventBusCore.collect(chatEventBus, true) {
                    chatEventBusCollector(it)
                }
            }
            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(referenceClick)
                referenceClick = LiveEventKey("reference_click")
                KimiEventBusCore.collect(referenceClick, true) {
                    referenceClickCollector(it)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imagePreviewClick)
                imagePreviewClick = LiveEventKey("imagePreviewClick")
                KimiEventBusCore.collect(imagePreviewClick, true) {
                    imagePreviewClickCollector(it)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imageDownloadClick)
                imageDownloadClick = LiveEventKey("imageDownloadClick")
                KimiEventBusCore.collect(imageDownloadClick, true) {
                    downloadImageClickCollector(it)
                }
            }

            visibleJobs += kimiViewModelScope.launch {
                KimiEventBusCore.removeStickEvent(tableShareClick)
                tableShareClick = LiveEventKey("tableExportFileClick")
                KimiEventBusCore.collect(tableShareClick, true) {
                    // Unlike the other four collectors, this one is also given the view model
                    // itself.
                    tableShareClickCollector(it, this@ChatViewModel)
                }
            }
        } else {
            // Hiding the screen closes both call-state panels. Closing the drawer, below, only
            // closes the evaluate panel.
            model.kimiCallState.closeEvaluate()
            model.kimiCallState.closeKimiCallYou(true)
        }
    }

    override fun onDrawerVisibleChange(p0: Boolean) {
        if (p0) {
            // Only opening the drawer acts here; when p0 is false nothing happens.
            model.kimiCallState.closeEvaluate()
        }
    }

    override fun onActivityCreate() {
        // On Android a second call finds alreadyCreated true and returns before launching
        // anything, so the collectors below are not duplicated.
        if (isAndroid() && alreadyCreated) {
            return
        }
        alreadyCreated = true
        kimiViewModelScope.launch {
            KimiEventBusCore.collect(referenceClick) {
                onActivityCreateReferenceClickCollector(it)
            }
        }
        kimiViewModelScope.launch {
            KimiEventBusCore.collect(imageDownloadClick, true) {
                onActivityCreateImageDownloadCollector(it)
            }
        }
        kimiViewModelScope.launch {
            onActivityCreate3()
        }

        // When allowed, the same "rate_active" value is sent to the tracker and stored as the show
        // method. The show is then recorded before the model shows the dialog.
        if (canActiveShowLikeDialog()) {
            ChatTracker.likeDialogShow("rate_active")
            UserChatStuffManager.likeDialogShowMethod = "rate_active"
            UserChatStuffManager.recordLikeDialogShow()
            model.showRatingDialog()
        }
        // Runs each time the guard lets the method through, resetting the page type and copying
        // the current stream messages into the model.
        model.chatPageType = ChatPageType.Normal
        model.updateMessages(currentStreamService.messages)
    }

    /**
     * The job is launched in the view-model scope and is not added to visibleJobs.
     */
    private fun createNewChatByShareId(shareId: String) {
        kimiViewModelScope.launch {
            createNewChatByShareIdCollector(shareId, this@ChatViewModel)
        }
    }

    /**
     * These keys are shared by every ChatViewModel instance, and any instance's onVisibleChange
     * replaces them for all of them.
     */
    companion object {
        var referenceClick: LiveEventKey<ReferenceData> = LiveEventKey("referenceClick")
        var imagePreviewClick: LiveEventKey<ImagePreviewRoute> = LiveEventKey("imagePreviewClick")
        var imageDownloadClick: LiveEventKey<ImageDownloadState> = LiveEventKey("imageDownloadClick")
        var tableShareClick: LiveEventKey<MediaShareState> = LiveEventKey("tableShareClick")
        var chatEventBus: LiveEventKey<Event> = LiveEventKey("chatEventBus")
    }
}
