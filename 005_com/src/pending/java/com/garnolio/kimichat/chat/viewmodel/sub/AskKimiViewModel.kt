/*
 * Runs the "ask Kimi" flow for a picked media attachment in the chat screen: the registered
 * AskKimi event passes its option to onAskKimi, which starts the upload, records the chosen send
 * target in the model's AskKimiState, or sends. The attachment being prepared lives in
 * model.askKimiUploadFile. onStartAsk fills it either straight from an already uploaded attachment
 * or through FileUploader callbacks, and Send later reads it. For a new chat, the value is copied
 * into the companion's shared uploadInfo just before navigating.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class AskKimiViewModel(private val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate) {

    companion object {
        /**
         * Shared by every instance through the companion object; only the newChat branch of Send
         * writes it, with the model's current upload info.
         */
        var uploadInfo: FileUploadInfo = FileUploadInfo()
    }

    override fun onRegisterAllEvents() {
        register(ChatEvents.AskKimi::class) {
            onAskKimi(it.opt)
        }
    }

    suspend fun onAskKimi(askKimiOpt: ChatEvents.AskKimi.AskKimiOpt) {
        when (askKimiOpt) {
            is ChatEvents.AskKimi.StartAsk -> {
                // With no user message in the chat, a SelectSendType is dispatched at once instead
                // of showing AttachmentSelected, and onStartAsk is then called here as well.
                if (!model.hasUserMessage()) {
                    onAskKimi(ChatEvents.AskKimi.SelectSendType(askKimiOpt.mediaResult, true))
                    onStartAsk(askKimiOpt.mediaResult)
                    return
                }
                // Otherwise the attachment is only marked as selected, while its upload starts
                // right away.
                model.setAskKimiState(AskKimiState.AttachmentSelected(askKimiOpt.mediaResult))
                onStartAsk(askKimiOpt.mediaResult)
                return
            }

            is ChatEvents.AskKimi.Send -> {
                model.setShouldCloseDrawer(true)
                if (askKimiOpt.newChat) {
                    // Snapshot taken before navigation, so the value read after the route change
                    // is whatever upload state existed at this moment.
                    uploadInfo = model.askKimiUploadFile
                    navigate(MainPages.MainRoute(KimiRouter.toChatDeepLink(
                        askFor = true,
                        libraryExpand = true,
                        hideTopBar = true,
                        prompt = askKimiOpt.text
                    )).apply {
                        this.from = "ask_kimi"
                        this.needLogin = true
                    }
                    )
                    // Reports success as soon as navigation is requested; no message is sent from
                    // this branch.
                    askKimiOpt.resultBlock((true))
                } else {
                    // An attachment is sent only if its id is non-empty; otherwise the message
                    // goes out with an empty file list.
                    val attachment = model.askKimiUploadFile.attachment
                    delegate.handleDelegateEvents(
                        ChatEvents.SendWithFile(
                            askKimiOpt.text,
                            attachment?.takeIf { it.id.isNotEmpty() }
                                ?.let { listOf(unWrap(FileUploadInfo.newParsedFile(it))) }
                                ?: listOf(),
                            sendBy = ChatEvents.SendBy.AskKimi(askKimiOpt.newChat),
                            resultBlock = askKimiOpt.resultBlock,
                        )
                    )
                    // Hiding the scroll-to-bottom icon is deferred by 100 ms on the main scope
                    // rather than done inline with the send event.
                    mainScope.launch {
                        delay(100)
                        model.setScrollToBottomIconVisible(false)
                    }
                }

            }

            is ChatEvents.AskKimi.SelectSendType -> {
                // forceStart also begins the upload from this branch.
                if (askKimiOpt.forceStart) {
                    onStartAsk(askKimiOpt.mediaResult)
                }
                if (askKimiOpt.newChat) {
                    KimiVTracker.clickAskNewChatBtn(askKimiOpt.mediaResult.getEnterFrom(), askKimiOpt.mediaResult.id)
                } else {
                    KimiVTracker.clickAskCurrentChatBtn(askKimiOpt.mediaResult.getEnterFrom(), askKimiOpt.mediaResult.id)
                }
                model.setAskKimiState(
                    AskKimiState.SendAttachment(askKimiOpt.mediaResult, isNewChat = askKimiOpt.newChat)
                )
                KimiVTracker.dialogShow(askKimiOpt.mediaResult.getEnterFrom(), if (askKimiOpt.newChat) "pic_ask_new_chat" else "pic_ask_current_chat", if (askKimiOpt.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat")
                // Returning here means that StartAsk and SelectSendType both skip the reset below,
                // so only Send reaches it.
                return
            }
        }
        // After a Send, the image preview, edit preview and search detail are closed and the
        // editing image state is cleared.
        model.fileModel.imagePreviewState = ImagePreviewState(false)
        model.fileModel.imageEditPreviewState = ImageEditState(false)
        model.searchDetailState = SearchDetailState(false)
        model.fileModel.editingImageState = EditingImageState()
    }

    private fun onStartAsk(mediaResult: MediaResult) {
        val isOriginFile = mediaResult.originAttachment
        // A non-null origin attachment with a non-empty id is reused as a parsed file, and nothing
        // is uploaded.
        if (isOriginFile != null && isOriginFile.id.isNotEmpty()) {
            model.askKimiUploadFile = FileUploadInfo.newParsedFile(mediaResult.originAttachment!!)
        } else {
            FileUploader.uploadFile(
                UploadContext(), mediaResult, object : FileCallback {
                    // Both callbacks overwrite model.askKimiUploadFile with the latest info, so a
                    // later Send picks up whatever state the upload has reached.
                    override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
                        model.askKimiUploadFile = fileUploadInfo
                        return true
                    }

                    override fun onStatusChanged(fileUploadInfo: FileUploadInfo) {
                        model.askKimiUploadFile = fileUploadInfo
                        FileUploader.reportUploadStatus(fileUploadInfo, 0)
                    }
                })
        }
    }

}
