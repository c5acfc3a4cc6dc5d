/*
 * Turns chat-screen user actions into updates on the shared ChatModel, whose observable fields
 * (asrState, asrWaveState, messages, uploadFiles, recommendPrompt, tokenOverSizeTips) the UI
 * reads. Voice input runs through one IAsrService held in a field: each start cancels the previous
 * session, and finish and cancel act on whichever session is current. Likes, dislikes, action logs
 * and token checks go through the current stream service, and their callbacks write results back
 * into the model. File events upload, delete or resend entries in uploadFiles; a deletion then
 * refreshes recommended prompts, the token check and the all-parsed check, in that order.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.asr.ChatAsrService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.KText
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.Action
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RecommendPrompt
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.stream.asr.IAsrService
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.hasCameraPermission
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.netConnected
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.previewFile
import com.garnolio.kimichat.selectImageFromAlbum
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.theme.KimiTheme
import com.garnolio.kimichat.uploadFile
import com.garnolio.kimichat.uploadFileFromInternal
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ai_ppt_generate_tips
import kimi.composeapp.generated.resources.camera_tips_dialog_describe
import kimi.composeapp.generated.resources.confirm
import kimi.composeapp.generated.resources.i_known
import kimi.composeapp.generated.resources.is_not_stream_idle
import kimi.composeapp.generated.resources.warm_reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/**
 * Holds all screen state in the given ChatModel. chatFileManagerCallback is passed to every upload
 * and album-selection call, so each upload reports back through this one handler.
 */
@Immutable
class ChatViewModel(
    private val model: ChatModel,
    val chatFileManagerCallback: FileCallback,
) : BaseViewModel<ChatModel>() {
    /**
     * The ASR session in use. It is null until the first start and is replaced on each later
     * start, after the previous session is cancelled.
     */
    private var asrService: IAsrService? = null

    /**
     * Dispatches one voice-input operation. The listener receives recognized text from
     * ChatAsrService; by default it only logs that text.
     */
    internal fun onVoiceInputOpt(
        opt: ChatEvents.VoiceInputOpt.Opt,
        listener: (String) -> Unit = {
            Log.e("ChatViewModel", "asrService result: $it")
        }
    ) {
        // Runs for every operation, including ones that fall through to the empty else branch.
        resetTtsStatus()
        when (opt) {
            is ChatEvents.VoiceInputOpt.CheckPermissionOpt -> {
            checkPermissionWithPopup(PermissionType.RecordAudio,
                { _ ->
                })
                { _ ->
                }
            }
            is ChatEvents.VoiceInputOpt.StartOpt, is ChatEvents.VoiceInputOpt.StartDesktopOpt -> {
                // Recording begins only while the chat stream is idle. Otherwise only a toast is
                // shown, and asrState and the running session stay untouched.
                if (!model.isStreamIdle()) {
                    showToast(Res.string.is_not_stream_idle)
                } else {
                    Log.e("ChatViewModel", "开始录音")
                    // Cancels the old session with a reason tag and resets state and waveform, so
                    // volumes from an earlier recording never reach the new waveform.
                    asrService?.cancel("start_new_asr")
                    model.asrState.value = AsrState.Idle
                    model.asrWaveState.value = arrayListOf()
                    // The offline check applies only on Android. Elsewhere recording goes ahead
                    // without it, and on Android offline it ends in Error without creating a
                    // service.
                    if (!netConnected() && isAndroid()) {
                        model.asrState.value = AsrState.Error
                        showNetErrorToast()
                    } else {
                        // Takes three callbacks. On finish, state becomes Idle on success and
                        // Error otherwise. Each volume sample is appended by building a new list,
                        // so observers of the state see a new value each time. Recognized text
                        // goes to listener.
                        asrService = ChatAsrService({ code, message, success ->
                            Log.e("ChatViewModel", "asr finish: $code, $message, $success")
                            model.asrState.value = if (success) AsrState.Idle else AsrState.Error
                        }, { volume ->
                            model.asrWaveState.value = model.asrWaveState.value + volume
                        }, listener)
                        asrService?.start()
                        model.asrState.value = AsrState.Recording
                    }
                }
            }
            is ChatEvents.VoiceInputOpt.FinishOpt, is ChatEvents.VoiceInputOpt.FinishDesktopOpt -> {
                Log.e("ChatViewModel", "结束录音")
                // A null service counts as failure. On success, Recording moves to Parsing and
                // waits for the finish callback to set Idle or Error; any other state is left as
                // is. On failure the state returns to Idle.
                val success = asrService?.stop() ?: false
                if (success) {
                    if (model.asrState.value == AsrState.Recording) {
                        model.asrState.value = AsrState.Parsing
                    }
                } else {
                    model.asrState.value = AsrState.Idle
                }
            }
            is ChatEvents.VoiceInputOpt.CancelOpt -> {
                // Cancelling works only while Recording. In Parsing or Idle it only logs, so a
                // recognition that has already been submitted is not dropped.
                if (model.asrState.value == AsrState.Recording) {
                    Log.e("ChatViewModel", "取消录音")
                    asrService?.cancel("cancel_by_user")
                    model.asrState.value = AsrState.Idle
                } else {
                    Log.e("ChatViewModel", "取消录音失败，状态不对")
                }
            }
            else -> {}
        }
    }

    /**
     * Any mode other than Keyboard switches to Keyboard. The tracker reads the mode after the
     * switch, so going Keyboard → Voice reports true.
     */
    internal fun toggleInputMode() {
        if (model.inputMode.value == ChatEvents.ToggleInputMode.Keyboard) {
            model.setInputMode(ChatEvents.ToggleInputMode.Voice)
        } else {
            model.setInputMode(ChatEvents.ToggleInputMode.Keyboard)
        }
        ChatTracker.clickInputModeSwitch(
            model.inputMode.value == ChatEvents.ToggleInputMode.Voice,
        )
    }

    internal fun onActionLog(action: Action, msg: MessageItem) {
        getCurrentStreamService().actionLog(action = action, message = msg)
    }

    /**
     * Sends a positive appraisal. On success, the stored message is replaced by a copy with
     * appraise "like", and messages is reassigned with new pages so observers see the change. The
     * listener is called with the result whether or not it succeeded.
     */
    internal fun onMessageItemLike(msg: MessageItem, listener: (Boolean) -> Unit) {
        getCurrentStreamService().appraise(true, msg) { success ->
            if (success) {
                Log.d("ChatViewModel", "likeMessage: success")
                // The copy carries id, role, content, segments, kimiPlusId, label and
                // quotePlaceholders from the stored item it, and sets appraise. No other field is
                // passed.
                model.messages = model.messages.toMutablePages().replace(msg) {
                    MessageItem(
                        id = it.id,
                        role = it.role,
                        content = it.content,
                        messageSegments = it.messageSegments,
                        kimiPlusId = it.kimiPlusId,
                        label = it.label,
                        appraise = "like",
                        quotePlaceholders = it.quotePlaceholders,
                    )
                }
            } else {
                Log.e("ChatViewModel", "likeMessage: fail")
            }
            listener(success)
        }
    }

    /**
     * Sends a negative appraisal. On success, the stored appraise becomes the given reason text
     * instead of "like". enableComment runs only on success; on failure no callback is made.
     */
    internal fun onMessageItemDislike(
        reason: String,
        msg: MessageItem,
        enableComment: () -> Unit = {},
    ) {
        getCurrentStreamService().appraise(false, msg) { success ->
            if (success) {
                Log.d("ChatViewModel", "likeMessage: success")
                model.messages = model.messages.toMutablePages().replace(msg) {
                    MessageItem(
                        id = it.id,
                        role = it.role,
                        content = it.content,
                        messageSegments = it.messageSegments,
                        kimiPlusId = it.kimiPlusId,
                        label = it.label,
                        appraise = reason,
                        quotePlaceholders = it.quotePlaceholders,
                    )
                }
                enableComment()
            } else {
                Log.e("ChatViewModel", "likeMessage: fail")
            }
        }
    }

    /**
     * Chooses a preview by attachment kind. Images open a viewer over all files, with the clicked
     * one marked. Web URLs open in a browser. AI PPT attachments load on the IO dispatcher. Other
     * files go through previewFile on the calling coroutine.
     */
    private suspend fun previewAttachment(
        attachment: Attachment,
        allFiles: List<Attachment>,
        offset: Offset,
        imageName: String = "",
        pptUrlWhenAiPpt: String = ""
    ) {
        // The viewer receives every attachment, each mapped to a MediaResult, so the user can move
        // between them. imageName and pptUrlWhenAiPpt are passed as the bundle's name and getData.
        if (attachment.isImageType()) {
            val mediaResult = MediaResult.fromAttachment(attachment)
            onPreviewImage(
                ImageBundle(
                    fromUrls = allFiles.map {
                        MediaResult.fromAttachment(it)
                    },
                    clickedImage = mediaResult,
                    name = imageName,
                    getData = pptUrlWhenAiPpt
                ),
                offset,
                true,
                true,
                false
            )
        } else if (attachment.isWebUrl()) {
            openWebPage(attachment.webUrl)
        } else {
            if (attachment.isAiPpt()) {
                // Without an id there is nothing to fetch, so the method returns before any
                // loading indicator appears.
                if (attachment.id.isEmpty()) return
                // The indicator is shown before the coroutine launches, so it appears at once;
                // onStart shows it again when the download begins.
                showLoading(canDismiss = true, canceledOnTouchOutside = true)
                viewModelScope.launch(Dispatchers.IO) {
                    previewAttachment2(
                        attachment,
                        showToast = {
                            hideLoading()
                        },
                        onStart = {
                            showLoading(canDismiss = true, canceledOnTouchOutside = true)
                        },
                        onProgress = { progress ->
                            showLoading("${(progress * 100).toInt()}%", canDismiss = true, canceledOnTouchOutside = true)
                        }
                    )
                }
            } else {
                // Progress is a fraction turned into a whole percent by truncation: 0.42 shows
                // "42%", and 0.999 shows "99%". The showToast callback only hides the loading
                // indicator.
                previewFile(
                    attachment,
                    showToast = {
                        hideLoading()
                    },
                    onStart = {
                        showLoading(canDismiss = true, canceledOnTouchOutside = true)
                    },
                    onProgress = { progress ->
                        showLoading("${(progress * 100).toInt()}%", canDismiss = true, canceledOnTouchOutside = true)
                    }
                )
            }
        }
    }

    internal suspend fun generateAiPpt() {
        val warmReminder = getString(Res.string.warm_reminder)
        val aiPptGenerateTips = getString(Res.string.ai_ppt_generate_tips)
        val iKnown = getString(Res.string.i_known)
        showDialog {
            this.title = {
                KText(warmReminder, fontSize = 20.sp, color = KimiTheme.colors.b1)
            }
            this.vPadding(16)
            this.text {
                KText(aiPptGenerateTips, fontSize = 15.sp, color = KimiTheme.colors.b2)
            }
            this.vPadding(32)
            this.cancelable(true)
                .cancelBtn(null)
                .confirmBtn(block = {
                    this.text = iKnown
                    this.textColor = KimiTheme.colors.secondaryText
                })
        }
    }

    /**
     * With no uploads, the recommendation is cleared and no request is sent.
     */
    private fun updateRecommendPrompt() {
        if (model.uploadFiles.isEmpty()) {
            clearRecommendPrompt()
            return
        }
        // Entries whose media result is not yet set, or has no id, are skipped. For example, three
        // uploads with one still pending send two ids.
        val fileIds = model.uploadFiles.mapNotNull { it.mediaResult.value?.id }
        val req = RecommendPrompt.Req(
            fileIds = fileIds,
        )

        // Success overwrites both the prompt and its file ids. Failure only logs, which leaves any
        // earlier recommendation in place.
        FileApiService.recommendPrompt(
            req = req,
            onSuccess = { resp ->
                model.recommendPrompt = resp.recommendPrompt
                model.recommendFileIds = resp.recommendFileIds
            },
            onFailure = {
                Log.e("ChatViewModel", "recommendPrompt fail: $it")
            },
        )
    }

    /**
     * Sends the current input text and every upload that already has an attachment.
     * tokenOverSizeTips becomes true only when the service then reports NeedNewChat.
     */
    private fun checkTokenSize() {
        getCurrentStreamService().checkTokenSize(query = model.inputText.value, uploadFiles = model.uploadFiles.mapNotNull { it.attachment.value }) {
            model.tokenOverSizeTips = getCurrentStreamService().tokenStatus == ChatStream.TokenStatus.NeedNewChat
        }
    }

    /**
     * Reads the session and the @-mentioned Kimi Plus info at call time, so each caller gets the
     * values current at that moment.
     */
    internal fun getUploadContext(): UploadContext {
        return UploadContext(
            currentSession = model.currentSession.value,
            kimiPlusInfo = model.atKimiPlusInfo.value,
        )
    }

    /**
     * source is passed as the scene for album uploads and as the camera source for the permission
     * paths.
     */
    internal suspend fun onSendFileEvent(opt: ChatEvents.SendFileOpt.Opt, source: String = "") {
        when (opt) {
            is ChatEvents.SendFileOpt.SendFile -> {
                ChatTracker.enterFileSelect(fileType = "file")
                uploadFileFromInternal(getUploadContext(), chatFileManagerCallback)
            }
            is ChatEvents.SendFileOpt.DeleteFile -> {
                Log.e("ChatViewModel", "删除文件")
                // The entry's upload job, if any, is cancelled before the entry leaves
                // uploadFiles. The three refreshes that follow then run on the shortened list;
                // removing the last file clears the recommendation.
                opt.fileUploadInfo.currentJob.value?.cancel()
                model.uploadFiles.remove(opt.fileUploadInfo)
                updateRecommendPrompt()
                checkTokenSize()
                model.checkAllFilesParsed()
            }
            is ChatEvents.SendFileOpt.ResendFile -> {
                // Rebuilds the media from the stored fields, tags it as "external_file", and
                // uploads it at index 0 with a context equal to getUploadContext().
                val mediaResult = MediaResult(
                    uri = opt.fileUploadInfo.uri.value,
                    path = opt.fileUploadInfo.path.value,
                    type = opt.fileUploadInfo.type.value,
                    size = opt.fileUploadInfo.size.value,
                    name = opt.fileUploadInfo.name.value,
                    traceFrom = "external_file",
                )
                uploadFile(
                    uploadContext = UploadContext(model.currentSession.value, model.atKimiPlusInfo.value),
                    insertIndex = 0,
                    mediaResult = mediaResult,
                    fileCallback = chatFileManagerCallback,
                )
            }
            is ChatEvents.SendFileOpt.SendLocalImage -> {
                ChatTracker.enterFileSelect(fileType = "upload_photo")
                // The callback receives the selected media as it and uploads it with source as the
                // scene. It calls getUploadContext() again, so the session is read at selection
                // time.
                selectImageFromAlbum(
                    uploadContext = getUploadContext(),
                    callback = {
                        uploadFiles(
                            getUploadContext(),
                            it,
                            fileCallback = chatFileManagerCallback,
                            scene = source
                        )
                    },
                    fileCallback = chatFileManagerCallback
                )
            }
            is ChatEvents.SendFileOpt.SendCameraImage -> {
                sendCameraImage(source)
            }
            is ChatEvents.SendFileOpt.CheckCameraPermission -> {
                // The camera opens only if permission is granted; a denial does nothing further.
                checkPermissionWithPopup(PermissionType.Camera) { granted ->
                    if (granted) sendCameraImage(source)
                }
            }
            is ChatEvents.SendFileOpt.InputBarCameraClick -> {
                // Hides the keyboard and tracks the click. When permission is already held, the
                // camera opens with the fixed source "input_camera_btn" rather than source.
                model.keyboard = false
                KimiVTracker.cameraBtnClick("input_camera_btn")
                if (hasCameraPermission()) {
                    sendCameraImage("input_camera_btn")
                } else {
                    // The flag defaults to true, so the first click without permission shows an
                    // explanation whose confirm button then asks for permission. Later clicks ask
                    // directly.
                    if (KimiKV.default.getBoolean("camera_entrance_dialog_need_show", true)) {
                        showDialog {
                            cancelable()
                            text {
                                KText(stringResource(Res.string.camera_tips_dialog_describe), fontSize = 15.sp, color = KimiTheme.colors.b2)
                            }
                            vPadding(16)
                            confirmBtn(Res.string.confirm) {
                                checkPermissionWithPopup(PermissionType.Camera) { granted ->
                                    if (granted) sendCameraImage(source)
                                }
                            }
                            // The cancel button only closes the dialog; it does not request
                            // permission.
                            cancelBtn()
                        }
                    } else {
                        checkPermissionWithPopup(PermissionType.Camera) { granted ->
                            if (granted) sendCameraImage(source)
                        }
                    }
                }
                // The entrance dialog is shown at most once
                KimiKV.default.putBoolean("camera_entrance_dialog_need_show", false)
            }
            else -> {}
        }
    }
}
