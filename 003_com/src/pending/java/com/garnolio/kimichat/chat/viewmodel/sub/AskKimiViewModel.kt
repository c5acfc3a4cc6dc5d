/*
 * Runs the "ask Kimi" flow for a picked media item on the chat screen, reacting only to AskKimi
 * events. StartAsk records the attachment in the shared model and starts turning it into
 * model.askKimiUploadFile, either by reusing an already parsed attachment or by uploading the
 * file. SelectSendType records whether to ask in a new chat or the current one. Send later reads
 * askKimiUploadFile, so it carries whatever value the upload callbacks had stored by then. Only
 * the Send path reaches the overlay reset at the end of onAskKimi, because the StartAsk and
 * SelectSendType branches return early.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImageListState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * 询问Kimi的菜单相关操作
 */
@Immutable
class AskKimiViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {

    /**
     * Only AskKimi is declared here, and handleEvents ignores any other event type.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(
            ChatEvents.AskKimi::class,
        )
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.AskKimi -> onAskKimi(event.opt)
            else -> {}
        }
    }

    /**
     * The result is written to model fields and delegate events rather than returned.
     */
    suspend fun onAskKimi(opt: ChatEvents.AskKimi.AskKimiOpt) {
        when (opt) {
            is ChatEvents.AskKimi.StartAsk -> {
                // With no user message yet, the SelectSendType branch runs first, and it returns
                // on its own. This branch then starts resolving the attachment and returns, so the
                // overlay reset is skipped.
                if (!model.hasUserMessage()) {
                    //先走一遍选择类型的动画逻辑，然后走发送事件
                    onAskKimi(ChatEvents.AskKimi.SelectSendType(opt.mediaResult, true))
                    onStartAsk(opt.mediaResult)
                    return
                }
                // Once the chat has user messages, the attachment is only marked as selected, and
                // the send type is left to a later SelectSendType event.
                model.askKimiState = AskKimiState.AttachmentSelected(opt.mediaResult)
                onStartAsk(opt.mediaResult)
                return
            }

            is ChatEvents.AskKimi.Send -> {
                // The drawer is flagged to close for both the new-chat and the current-chat
                // target.
                model.shouldCloseDrawer = true
                if (opt.newChat) {
                    // For a new chat, the current FileUploadInfo is shared in any upload status
                    // through a route to kimiChatMain. resultBlock then reports true at once,
                    // without waiting on the route.
                    val sharedFileList = listOf(model.askKimiUploadFile)
                    delegate.handleDelegateEvents(
                        ChatEvents.RouteIn(
                            RouteInInfoBean(
                                needOpenNetwork = true,
                                routeName = "kimiChatMain",
                                query = opt.text,
                                shared = true,
                                sharedFileList = sharedFileList,
                            )
                        )
                    )
                    opt.resultBlock(true)
                } else {
                    // Only an attachment with a non-empty id is attached. With no attachment, the
                    // empty fallback gives an empty file list, so only the text is sent.
                    val parsedFileInfo = model.askKimiUploadFile.attachment ?: Attachment()
                    delegate.handleDelegateEvents(
                        ChatEvents.SendWithFile(
                            text = opt.text,
                            fileUploads = if (parsedFileInfo.id.isNotEmpty()) listOf(FileUploadInfo.newParsedFile(parsedFileInfo).unWrap()) else emptyList(),
                            sendBy = ChatEvents.SendBy.AskKimi(opt.newChat),
                            resultBlock = opt.resultBlock
                        )
                    )
                    // The scroll-to-bottom icon is hidden after 100 ms on mainScope, independent
                    // of when the send finishes.
                    mainScope.launch {
                        delay(100)
                        model.scrollToBottomIconVisible = false
                    }
                }
            }

            is ChatEvents.AskKimi.SelectSendType -> {
                // forceStart lets this branch begin resolving the attachment when no StartAsk has
                // done so.
                if (opt.forceStart) {
                    onStartAsk(opt.mediaResult)
                }
                // The tracked button click follows the chosen target, and the same flag picks the
                // module names for the dialog event below.
                if (opt.newChat) {
                    KimiVTracker.clickAskNewChatBtn(opt.mediaResult.enterFrom, opt.mediaResult.id)
                } else {
                    KimiVTracker.clickAskCurrentChatBtn(opt.mediaResult.enterFrom, opt.mediaResult.id)
                }
                // The state keeps both the media and newChat so that a later Send can target the
                // same chat.
                model.askKimiState = AskKimiState.SendAttachment(opt.mediaResult, opt.newChat)
                KimiVTracker.dialogShow(
                    enterFrom = opt.mediaResult.enterFrom,
                    fromSubModule = if (opt.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
                    subModule = if (opt.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
                )
                // Returning here keeps the preview and list overlays open while the user chooses.
                return//不需要关闭那些弹窗
            }
        }

        // Reached only by Send: this closes the image preview, edit, list and search-detail
        // overlays and replaces the editing image state with a fresh one.
        model.fileModel.imagePreviewState = ImagePreviewState(false)
        model.fileModel.imageEditPreviewState = ImageEditState(false)
        model.imageListState = ImageListState(false)
        model.searchDetailState = SearchDetailState(false)
        model.fileModel.editingImageState = EditingImageState()
    }

    private fun onStartAsk(mediaResult: MediaResult) {
        // An origin attachment with a non-empty id is reused as a parsed file, so no upload is
        // started.
        if (mediaResult.originAttachment != null && mediaResult.originAttachment!!.id.isNotEmpty()) {
            // 已有原始附件，尝试直接填充
            model.askKimiUploadFile = FileUploadInfo.newParsedFile(mediaResult.originAttachment!!)
        } else {
            // Both callbacks overwrite askKimiUploadFile, so the field follows the latest status,
            // and onFileSelected always accepts the file.
            FileUploader.uploadFileWithSizeLimit(
                uploadContext = UploadContext(),
                extraSizeLimit = 0,
                media = mediaResult,
                fileCallback = object : FileCallback {
                    override fun onFileSelected(file: FileUploadInfo): Boolean {
                        model.askKimiUploadFile = file
                        return true
                    }

                    override fun onStatusChanged(file: FileUploadInfo, status: FileUploadInfo.Status) {
                        model.askKimiUploadFile = file
                    }
                })
        }
    }
}
