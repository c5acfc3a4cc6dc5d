/*
 * Handles AskKimi chat events for an attachment picked from media. The handler stores the chosen
 * attachment in the model and tracks which send target the user picks. It then sends the text
 * either into the current chat through the delegate or into a new chat through navigation. Events
 * come in through the handler registered in onRegisterAllEvents and are dispatched by onAskKimi.
 * onStartAsk fills model.askKimiUploadFile, which the Send branch later reads, so a start or
 * select step must come before Send for an attachment to go along.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.AskKimi.AskKimiOpt
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.unWrap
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
         * This is a process-wide slot on the companion, so every instance sees the same value. It
         * is overwritten only on a new-chat Send and is never cleared in this class.
         */
        var uploadInfo: FileUploadInfo = FileUploadInfo()
    }


    override fun onRegisterAllEvents() {
        register(ChatEvents.AskKimi::class) {
            onAskKimi(it.opt)
        }
    }

    /**
     * Dispatches on the option type. StartAsk and SelectSendType return from inside their
     * branches, so of the handled cases only Send reaches the preview resets at the end.
     */
    suspend fun onAskKimi(opt: AskKimiOpt) {
        when (opt) {
            is ChatEvents.AskKimi.StartAsk -> {
                // With no user message yet, the select step runs first with the same media result
                // and true, and then onStartAsk is called. Otherwise the state moves to
                // AttachmentSelected before the attachment is prepared.
                if (!model.hasUserMessage()) {
                    onAskKimi(ChatEvents.AskKimi.SelectSendType(opt.mediaResult, true))
                    onStartAsk(opt.mediaResult)
                    return
                }
                model.askKimiState = AskKimiState.AttachmentSelected(opt.mediaResult)
                onStartAsk(opt.mediaResult)
                return
            }

            is ChatEvents.AskKimi.Send -> {
                // Set in both branches, before navigating or sending.
                model.shouldCloseDrawer = true
                if (opt.newChat) {
                    // The new chat screen reads the attachment from the shared uploadInfo, which
                    // KimiRouter picks up when the link carries internal_has_upload_info.
                    uploadInfo = model.askKimiUploadFile
                    navigate(
                        MainPages.MainRoute(
                            KimiRouter.toChatDeepLink(
                                createNew = true,
                                prompt = opt.text,
                                internalHasUploadInfo = true,
                            )
                        ).apply {
                            this.from = "ask_kimi"
                            this.needLogin = true
                        }
                    )
                    // The new-chat path reports success as soon as navigate is issued, without
                    // waiting for any message to be sent.
                    opt.resultBlock.invoke(true)
                } else {
                    // A missing attachment becomes an empty File, whose empty id keeps
                    // uploadFiles empty below.
                    val file = model.askKimiUploadFile.attachment ?: File()
                    delegate.handleDelegateEvents(
                        ChatEvents.SendWithFile(
                            text = opt.text,
                            sendBy = ChatEvents.SendBy.AskKimi(opt.newChat),
                            resultBlock = opt.resultBlock,
                            uploadFiles = if (file.id.isNotEmpty()) {
                                // An attachment with a non-empty id gives a one-element list built
                                // by newParsedFile and passed through unWrap.
                                listOf(FileUploadInfo.newParsedFile(file).unWrap())
                            } else {
                                emptyList()
                            }
                        )
                    )

                    // Hides the scroll-to-bottom icon 100 ms later on mainScope. The send event
                    // has already been handed to the delegate, and the delay is not tied to that
                    // send finishing.
                    mainScope.launch {
                        delay(100)
                        model.scrollToBottomIconVisible = false
                    }
                }
            }

            is ChatEvents.AskKimi.SelectSendType -> {
                // With forceStart, the attachment is prepared here, so a caller can go straight to
                // this step without an earlier StartAsk.
                if (opt.forceStart) {
                    onStartAsk(opt.mediaResult)
                }
                // newChat chooses the tracking call, the notification and enter-method labels
                // below, and the flag kept in the SendAttachment state.
                if (opt.newChat) {
                    KimiVTracker.clickAskNewChatBtn(opt.mediaResult.enterFrom, opt.mediaResult.id)
                } else {
                    KimiVTracker.clickAskCurrentChatBtn(
                        opt.mediaResult.enterFrom,
                        opt.mediaResult.id
                    )
                }
                model.askKimiState = AskKimiState.SendAttachment(
                    opt.mediaResult,
                    opt.newChat
                )
                KimiVTracker.dialogShow(
                    opt.mediaResult.enterFrom,
                    notificationType = if (opt.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
                    enterMethod = if (opt.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat",
                )
                return
            }
        }
        // Closes image preview, image edit preview and search detail, and clears the editing
        // image, so no overlay from the attachment flow stays open after a send.
        model.fileModel.imagePreviewState = ImagePreviewState(false)
        model.fileModel.imageEditPreviewState = ImageEditState(false)
        model.searchDetailState = SearchDetailState(false)
        model.fileModel.editingImageState = EditingImageState()

    }

    /**
     * Fills model.askKimiUploadFile from the media. An attachment that already has a non-empty id
     * is wrapped directly with no upload. Anything else goes through FileUploader with a fresh
     * UploadContext.
     */
    private fun onStartAsk(mediaResult: MediaResult) {
        val attachment = mediaResult.originAttachment
        if (attachment != null && attachment.id.isNotEmpty()) {
            model.askKimiUploadFile = FileUploadInfo.newParsedFile(attachment)
        } else {
            FileUploader.uploadFile(
                UploadContext(),
                mediaResult,
                object : FileCallback {

                    // Each status update replaces the stored info, so the value Send reads is the
                    // latest upload state.
                    override fun onStatusChanged(fileInfo: FileUploadInfo) {
                        model.askKimiUploadFile = fileInfo
                        FileUploader.reportUploadStatus(fileInfo, 0)
                    }

                    // Stores the file as soon as it is selected and returns true.
                    override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
                        model.askKimiUploadFile = fileUploadInfo
                        return true
                    }

                },
            )
        }
    }

}
