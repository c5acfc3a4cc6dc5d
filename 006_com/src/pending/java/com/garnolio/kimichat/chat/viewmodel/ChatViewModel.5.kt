/*
 * Chat-screen view model logic that sends camera images, WeChat mini-program files and
 * leave-message requests, saves input drafts, and reacts to screen and drawer visibility. When the
 * screen becomes visible, it cancels earlier bus collectors, clears sticky events on four
 * event-bus keys, and starts new collectors. These collectors open references, show image
 * previews, save images to the album, or pass chat events to handleChatEvent. Becoming visible
 * also resumes TTS and tracks which input button is shown; becoming hidden resets TTS and closes
 * the call evaluation and call prompts. The lateinit fields model, visible, ttsCenter and
 * chatFileManagerCallback must be assigned before these methods are called, or access throws.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.PayApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.refs.ReferenceData
import com.garnolio.kimichat.chat.ui.call.isCallEnable
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.pay.model.LeaveMessageRequest
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadImageFromCamera
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Immutable
class ChatViewModel : BaseViewModel<ChatModel>() {

    companion object {
        const val TAG = "ChatViewModel"

        /**
         * These keys are vars in the companion so onVisibleChange can replace them with fresh
         * instances; being in the companion, they are shared by every ChatViewModel instance.
         */
        private var referenceClick = LiveEventKey<ReferenceData>("referenceClick")
        private var imagePreviewClick = LiveEventKey<ImageBundle>("imagePreviewClick")
        private var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
        private var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }

    lateinit var model: ChatModel
        private set
    private lateinit var visible: MutableState<Boolean>
    private lateinit var ttsCenter: ChatTtsCenter
    private lateinit var chatFileManagerCallback: FileCallback
    /**
     * Holds the four collector jobs from the latest visible event so the next visible event can
     * cancel them before starting new ones.
     */
    private val busJobs = mutableListOf<Job>()


    // 拍照发送
    private fun sendCameraImage(
        source: String = "",
        mode: ImageCaptureState.Mode? = null,
    ) {
        ChatTracker.enterFileSelect(
            chattype = "shoot",
        )
        // Uploads straight from the system camera only when showPicForExam is off and mode is not
        // QuestionTalking; otherwise it opens the in-app capture screen instead.
        if (!KimiABConfigs.showPicForExam() && mode != ImageCaptureState.Mode.QuestionTalking) {
            uploadImageFromCamera(
                uploadContext = uploadContext,
                callback = { onCameraImageLoaded(source, it) },
                fileCallback = chatFileManagerCallback
            )
        } else {
            // With mode null, source "edit_preview" gives Camera mode and any other source,
            // including the default "", gives All.
            model.imageCapture.value = ImageCaptureState(
                display = true,
                enterFrom = source,
                mode = mode
                    ?: if (source == "edit_preview") ImageCaptureState.Mode.Camera
                    else ImageCaptureState.Mode.All,
            )
            // A captureMode of 0 is tracked as picture_taking_pattern and every other value as
            // question_taking_pattern.
            KimiVTracker.shootPageShow(
                actionFrom = if (model.captureMode.value == 0) "picture_taking_pattern" else "question_taking_pattern",
                fromPage = if (source == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail",
                enterMethod = KimiVTracker.getEnterMethod(source),
            )
        }
        // Runs after both branches, so the input area always returns to keyboard mode after a
        // camera request.
        model.inputMode = ChatEvents.ToggleInputMode.Keyboard
    }

    // 微信小程序发送文件
    suspend fun onGetFilesFromWechatMiniPro(event: ChatEvents.GetFilesFromWechatMiniPro) {
        Log.d(TAG, "Prepare jump to wechat")
        ChatTracker.enterFileSelect(
            chattype = "wx_file",
        )
        // wechatMiniProFiles runs on the IO dispatcher, and this function suspends until it
        // returns.
        withContext(Dispatchers.IO) {
            wechatMiniProFiles(event)
        }
    }

    fun leaveMessage(text: String, mail: String) {
        // Loading and the requesting flag are set before the request is sent; the outcome goes to
        // onLeaveMessageSuccess or onLeaveMessageFailure, passed as function references.
        showLoading()
        model.rewardLeaveMessageRequesting.value = true
        val request = LeaveMessageRequest(text = text, mail = mail)
        PayApiService.leaveMessage(
            request = request,
            success = ::onLeaveMessageSuccess,
            failure = ::onLeaveMessageFailure
        )
    }

    fun onEventInput(input: String) {
        // The key comes from the current session, so each session keeps its own draft, and each
        // input overwrites the previous one.
        KimiKV.default.putString(model.getDraftKey(model.currentSession.value), input)
    }

    fun onVisibleChange(v: Boolean) {
        visible.value = v
        if (v) {
            ChatContext.Current.updateKimiPlusInfo(
                id = model.defaultKimiPlusId,
                name = model.kimiPlusTagName,
                tagId = model.kimiPlusTagId,
            )
            // Each bus drops its sticky event and is rebound to a fresh key before collecting again
            busJobs.forEach { it.cancel() }
            busJobs.clear()
            // Inside the coroutine, the sticky event is removed before the key is replaced, so a
            // value left from an earlier visit is not replayed to the new collector.
            busJobs += viewModelScope.launch {
                KimiEventBusCore.removeStickEvent(chatEventBus)
                chatEventBus = LiveEventKey("chatEventBus")
                // Each visible event starts a new collector on a fresh key; collectors from
                // earlier visible events are cancelled before the new ones start.
                KimiEventBusCore.collect(chatEventBus, true) {
                    // Each chat event is handled in its own coroutine, so a slow handler does not
                    // hold up delivery of later events.
                    viewModelScope.launch {
                        handleChatEvent(it)
                    }
                }
            }
            busJobs += viewModelScope.launch {
                KimiEventBusCore.removeStickEvent(referenceClick)
                referenceClick = LiveEventKey("reference_click")
                KimiEventBusCore.collect(referenceClick, true) {
                    onRagRefOpt(ChatEvents.RagReferenceOpt.Open(it))
                }
            }
            busJobs += viewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imagePreviewClick)
                imagePreviewClick = LiveEventKey("imagePreviewClick")
                KimiEventBusCore.collect(imagePreviewClick, true) {
                    model.imagePreviewState.value = ImagePreviewState(
                        show = true,
                        showTitle = it.showTitle,
                        images = it.items,
                        selectImageId = it.selectItem,
                        clickPosition = it.clickPosition,
                        enterFrom = it.enterFrom,
                        enterMethod = it.enterMethod
                    )
                }
            }
            busJobs += viewModelScope.launch {
                KimiEventBusCore.removeStickEvent(imageDownloadClick)
                imageDownloadClick = LiveEventKey("imageDownloadClick")
                KimiEventBusCore.collect(imageDownloadClick, true) {
                    val state = it
                    // Saves through the chat permission callback, shows a success or failure
                    // toast, then reports the same boolean to the sender's callback.
                    saveImageToAlbum(state.image, chatPermissionCallback()) { okk ->
                        if (okk) {
                            showToast("图片保存成功")
                        } else {
                            showToast("图片保存失败")
                        }
                        state.callback.invoke(okk)
                    }
                }
            }
            // TTS auto-resume runs only on the visible path; the hidden path calls resetTtsStatus
            // instead.
            ttsCenter.doAction(ChatTtsCenter.Action.AutoResume)

            // A voiceButtonSwitch of 1 tracks the camera button; otherwise call-button tracking,
            // tagged with the current session id, happens only when calls are enabled.
            if (KimiDataCenter.voiceButtonSwitch == 1) {
                KimiVTracker.cameraBtnShow(entrance = "input_camera_btn")
            } else if (isCallEnable()) {
                CallTracker.voiceCallButtonShow()
                CallTracker.callEntranceShow(
                    chatId = model.currentSession.value.id,
                    entrance = "voicecallbutton"
                )
            }
        } else {
            // The bus collectors are not cancelled on this path; they keep running until the next
            // visible event or until viewModelScope ends.
            resetTtsStatus()
            model.kimiCallState.closeEvaluate()
            model.kimiCallState.closeKimiCallYou(true)
        }
    }

    fun onDrawerVisibleChange(v: Boolean) {
        // Only opening the drawer closes the call evaluation; closing it does nothing.
        if (v) {
            model.kimiCallState.closeEvaluate()
        }
    }

}
