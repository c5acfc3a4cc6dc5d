/*
 * Handles callback results for a chat view model: speech recognition, like and dislike feedback,
 * reference-document lookups, recommended prompts, camera capture, message sending and reward
 * leave-message requests. Most handlers take the ChatViewModel as vm and write into its
 * ChatModel's observable values, such as asrState, ragRefState, recommendPrompt and the dialog
 * flags. Some call back into vm methods like sendInputMessage, sendMessage, sendCameraImage and
 * onEditPreviewImage. Voice input goes from onVoiceInputResult into sendInputMessage and ends in
 * onVoiceSendResult, which returns asrState to Idle. The camera handlers turn a granted permission
 * or a confirmed guide into sendCameraImage.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.RecommendPrompt
import com.garnolio.kimichat.chat.stream.asr.IAsrService
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.netConnected
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showNetTimeoutToast
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.feedback_failure
import kimi.composeapp.generated.resources.speech_recognition_failure
import kimi.composeapp.generated.resources.text_not_recognized

/**
 * The handlers reach the model through vm.model, not through this instance's own model, so they
 * act on whichever view model is passed in.
 */
@Immutable
class ChatViewModel(
    private val model: ChatModel,
) : BaseViewModel<ChatModel>() {

    /**
     * Read only for its record id; while it is null, an empty string is sent as the recordId.
     */
    private var asrService: IAsrService? = null

    /**
     * Ends in one of four states. Empty text gives Idle with a toast. On Android the text is sent.
     * Elsewhere the text is appended to the input box. A failure gives Error.
     */
    private fun onVoiceInputResult(
        vm: ChatViewModel,
        requestId: String,
        text: String,
        isError: Boolean,
    ): Unit = with(vm.model) {
        // Idle here means recognition was already stopped, so a late result is dropped and changes
        // no state.
        if (asrState.value == AsrState.Idle) {
            return
        }
        if (!isError) {
            if (text.isEmpty()) {
                asrState.value = AsrState.Idle
                showToast(Res.string.text_not_recognized)
                return
            }
            // asrState is left unchanged on this path; onVoiceSendResult resets it to Idle once
            // the send callback reports a result.
            if (isAndroid()) {
                vm.sendInputMessage(
                    text,
                    ChatEvents.SendBy.Asr(
                        recordId = vm.asrService?.getRecordId() ?: "",
                        asrRequestId = requestId
                    ),
                    callback = { result: Boolean ->
                        onVoiceSendResult(text, vm, result)
                    }
                )
            } else {
                asrState.value = AsrState.Idle
                inputText.value += (text)
                // Outside Android the recognized text is appended to the input box
                setKeyboard(true)
            }
        } else {
            // Error is set instead of Idle. The toast names a timeout only when netConnected()
            // reports no network, and a recognition failure otherwise.
            asrState.value = AsrState.Error
            if (!netConnected()) {
                showNetTimeoutToast()
            } else {
                showToast(Res.string.speech_recognition_failure)
            }
        }
    }

    private fun onVoiceInputIgnored(text: String) {}

    private fun onVoicePermissionStart(type: PermissionType) {
        ChatTracker.asrPermissionStart()
    }

    private fun onVoicePermissionResult(result: Boolean) {
        ChatTracker.asrPermissionResult(result)
    }

    private fun onVoiceSendResult(
        text: String,
        vm: ChatViewModel,
        result: Boolean
    ) = with(vm.model) {
        // Logged at error level for both outcomes, and the state goes back to Idle whether or not
        // the send succeeded.
        Log.e("ChatViewModel", "send voice result: $result , input = $text")
        asrState.value = AsrState.Idle
    }

    /**
     * Builds a 25-entry list holding the same amplitude, so wave 0.4 gives twenty-five values of
     * 0.4. The list is built and assigned inside KimiThreads.main.
     */
    private fun onAsrWave(vm: ChatViewModel, wave: Float) = with(vm.model) {
        KimiThreads.main {
            val list = mutableListOf<Float>()
            repeat(25) {
                list.add(wave)
            }
            asrWaveState.value = list
        }
    }

    /**
     * On success the feedback dialog flag follows the item's thumb-down status, so un-disliking
     * hides it. The callback runs on success and on failure.
     */
    private fun onMessageDislikeResult(
        tag: String,
        item: MessageItem,
        vm: ChatViewModel,
        callback: () -> Unit,
        success: Boolean
    ) {
        vm.model.apply {
            if (success) {
                ChatTracker.messageDislike(tag, item.status.isThumbDown, item)
                showFeedbackDialog.value = item.status.isThumbDown
                feedbackMessageItem.value = item
            } else {
                showToast(Res.string.feedback_failure)
            }
            callback()
        }
    }

    /**
     * On a successful thumb-up the like count is recorded first, and that count can decide whether
     * canLikesShowLikeDialog lets the rating dialog appear.
     */
    private fun onMessageLikeResult(
        item: MessageItem,
        vm: ChatViewModel,
        callback: (Boolean) -> Unit,
        success: Boolean
    ) {
        if (success) {
            ChatTracker.messageLike(item.status.isThumbUp, item)
            if (item.status.isThumbUp) {
                UserChatStuffManager.recordUserLikeTimes()
                if (vm.canLikesShowLikeDialog()) {
                    ChatTracker.likeDialogShow("rate_like")
                    UserChatStuffManager.setLikeDialogShowMethod("rate_like")
                    vm.model.showLikeFeedbackDialog.value = true
                    // Returning here skips callback(success), so the caller gets no result when
                    // the like dialog is shown.
                    return
                }
            }
        } else {
            showToast(Res.string.feedback_failure)
        }
        callback(success)
    }

    /**
     * progress is a fraction that becomes a whole percent by truncation, e.g. 0.456 × 100 = 45.6,
     * shown as 45%.
     */
    private fun onPreviewDownloadProgress(vm: ChatViewModel, progress: Float) {
        vm.showLoading(
            textTip = "下载中 ${(progress * 100).toInt()}%",
            overlay = true,
            cancelable = true
        )
    }

    /**
     * Sets up a dialog with a title, content and one button only.
     */
    private fun configureAiPptDialog(
        title: String,
        content: String,
        buttonText: String,
        builder: KimiDialogOptions.Builder
    ) {
        builder.title(title)
        builder.content(content)
        builder.singleButtonMode(true)
        builder.buttonText(buttonText)
    }

    /**
     * Takes the references of the first response item and looks for the one matching the opened
     * reference. opt must be RagReferenceOpt.Open, or the cast throws.
     */
    private fun onRagRefOptSuccess(
        vm: ChatViewModel,
        opt: ChatEvents.RagReferenceOpt.Opt,
        success: KimiSuccessResponse
    ) {
        val refs = (success.data as GetRagRefsV3.Resp).items?.getOrNull(0)?.refs
        // The response index is one higher than refIndex, so refIndex 2 matches an entry with
        // index 3; sIdx must match as well.
        val item = refs?.find {
            it.index == ((opt as ChatEvents.RagReferenceOpt.Open).referenceData.refIndex + 1)
                    && it.sIdx == opt.referenceData.sIdx
        }
        // When no entry matches, an empty RefDoc is used, and it still gets the reference id so
        // the state shows which document was asked for.
        val doc = item?.refDoc ?: GetRagRefsV3.Resp.Item.RefDoc()
        val references = refs ?: mutableListOf()
        doc.id = (opt as ChatEvents.RagReferenceOpt.Open).referenceData.refId
        vm.model.ragRefState.value = (vm.model.ragRefState.value).copy(
            hasMore = true,
            references = references,
            refDoc = doc
        )
    }

    private fun onRagRefOptFailure(
        vm: ChatViewModel,
        opt: ChatEvents.RagReferenceOpt.Opt,
        failure: KimiFailureResponse
    ) {
        // On failure the state looks like a success with no references: the list is empty, hasMore
        // is true, and only the document id is set.
        vm.model.ragRefState.value = vm.model.ragRefState.value.copy(
            hasMore = true,
            references = mutableListOf(),
            refDoc = GetRagRefsV3.Resp.Item.RefDoc(
                id = (opt as ChatEvents.RagReferenceOpt.Open).referenceData.refId,
            )
        )
    }

    /**
     * A prompt is stored only when files have been uploaded and the last upload's shootPattern is
     * not question_taking_pattern; any other response leaves recommendPrompt unchanged.
     */
    private fun onRecommendPromptSuccess(vm: ChatViewModel, success: KimiSuccessResponse) {
        if (vm.model.uploadFiles.isNotEmpty()) {
            if (vm.model.uploadFiles.lastOrNull()?.shootPattern != "question_taking_pattern") {
                vm.model.recommendPrompt.value =
                    (success.data as RecommendPrompt.Resp).recommendPrompt
                Log.i("recommendPrompt", "onAllFileFinish: ${vm.model.recommendPrompt.value}")
            }
        }
    }

    private fun onRecommendPromptFailure(failure: KimiFailureResponse) = Unit

    /**
     * Same as onCameraImageReady except for the page and confirm names given to
     * onEditPreviewImage.
     */
    private fun onShootImageReady(
        vm: ChatViewModel,
        temporaryPath: String,
        data: ImageBundle
    ) {
        vm.onEditPreviewImage(
            data,
            temporaryPath,
            "msh_photo_choose_page",
            "msh_photo_choose_confirm",
        )
    }

    /**
     * The right button requests camera permission and sends the captured image only if it is
     * granted. The left button just records a dismissal.
     */
    private fun configureCameraGuideDialog(
        vm: ChatViewModel,
        path: String,
        builder: KimiDialogOptions.Builder
    ) {
        builder.title("拍照问 Kimi")
        builder.content("你可以拍下身边的题目、文档和风景问问 Kimi，Kimi 会尽可能帮你解决问题。")
        builder.rightButtonText("知道了")
        builder.leftButtonText("取消")
        builder.onLeftButtonClick {
            ChatTracker.notificationClick("new_user_camera_guide", "input_camera_btn", false)
        }
        builder.onRightButtonClick {
            vm.checkPermissionWithPopup(
                PermissionType.Camera,
                resultCallback = { result ->
                    onCameraPopupResult(vm, path, result)
                }
            )
            ChatTracker.notificationClick("new_user_camera_guide", "input_camera_btn", true)
        }
        // The show event is recorded while the dialog is being configured, before any button
        // callback can run.
        ChatTracker.notificationShow("new_user_camera_guide", "input_camera_btn")
    }

    /**
     * A denied permission drops the captured path without any message.
     */
    private fun onCameraPopupResult(
        vm: ChatViewModel,
        path: String,
        granted: Boolean,
    ) {
        if (granted) {
            vm.sendCameraImage(path)
        }
    }

    private fun onCameraGuideResult(
        vm: ChatViewModel,
        path: String,
        result: Boolean
    ) {
        if (result) {
            vm.sendCameraImage(path)
        }
    }

    private fun onCameraPermissionResult(
        vm: ChatViewModel,
        path: String,
        granted: Boolean
    ) {
        if (granted) {
            vm.sendCameraImage(path)
        }
    }

    private fun onCameraImageReady(
        vm: ChatViewModel,
        temporaryPath: String,
        data: ImageBundle
    ) {
        vm.onEditPreviewImage(
            data,
            temporaryPath,
            "msh_shoot_page",
            "msh_shoot_confirm",
        )
    }

    private fun onSendMessageIgnored(result: Boolean) = Unit

    /**
     * A message sent with attachments is marked as File type even if the send failed. callback
     * receives the result on every path.
     */
    private fun onSendMessageDone(
        attachments: List<Attachment>,
        callback: (Boolean) -> Unit,
        item: MessageItem?,
        result: Boolean
    ) {
        if (attachments.isNotEmpty() && item != null) {
            item.messageType = MessageType.File
        }
        if (result) {
            // Anonymous usage is requested again only after a successful send.
            AnonymousMessageCountManager.requestAnonymousUsage()
        }
        callback(result)
    }

    /**
     * Ends leave-message mode, clears the reward message id and reports status 0.
     */
    private fun onLeaveMessageSuccess(
        vm: ChatViewModel,
        success: KimiSuccessResponse
    ) {
        showToast("Kimi 已收到你的留言")
        vm.hideLoading()
        vm.model.rewardLeaveMessageRequesting.value = false
        vm.model.inRewardLeaveMessageMode.value = false
        RewardManager.leaveTipMessageId.value = ""
        RewardTracker.monitorTech(RewardTracker.TechStatus.LeaveMessage, 0)
    }

    /**
     * Unlike success, inRewardLeaveMessageMode and leaveTipMessageId are left as they are, so the
     * user stays in leave-message mode and can try again. Status -1 is reported with the failure
     * message.
     */
    private fun onLeaveMessageFailure(
        vm: ChatViewModel,
        failure: KimiFailureResponse
    ) {
        vm.hideLoading()
        showToast("留言失败")
        RewardTracker.monitorTech(RewardTracker.TechStatus.LeaveMessage, -1, failure.message)
        vm.model.rewardLeaveMessageRequesting.value = false
    }

    /**
     * Uploads whose attachment value is still null are skipped, so only files with an attachment
     * go out with the message.
     */
    private fun sendWithAttachments(
        vm: ChatViewModel,
        text: String,
        sendBy: ChatEvents.SendBy,
        callback: (Boolean) -> Unit
    ) {
        val attaches = vm.model.uploadFiles.mapNotNull {
            it.attachment.value
        }
        vm.sendMessage(text, attaches, sendBy, callback)
    }

    /**
     * The edit is applied locally through doOnSendEditMessage only after the request succeeds;
     * otherwise a network error toast is shown.
     */
    private fun onEditMessageResult(
        vm: ChatViewModel,
        item: MessageItem,
        text: String,
        result: Boolean
    ) {
        if (result) {
            vm.doOnSendEditMessage(item, text)
        } else {
            showNetErrorToast()
        }
    }
}
