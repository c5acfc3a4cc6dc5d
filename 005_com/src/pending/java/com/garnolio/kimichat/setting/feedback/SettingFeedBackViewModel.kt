/*
 * Backs the feedback screen: UI events arrive through registerAllEvents and are sent to handlers
 * that pick images from the system, upload them, and finally submit a FeedbackRequest. All state
 * sits in one shared FeedBackModel. The handlers change its feedbackStatus, and the upload
 * callbacks change each ImagePickItem's uploadStatus and objectName. Each image uploads in its own
 * coroutine, stored as the item's uploadJob. Deleting an image or leaving the screen cancels that
 * job, and the callbacks check isActive so a late result no longer changes the item.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.common.getFileSizeWithUri
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.SettingTracker
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFeedbackImages
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_edit
import kimi.shared.generated.resources.feedback_exit_dialog_title
import kimi.shared.generated.resources.feedback_exit_right_button
import kimi.shared.generated.resources.feedback_failure
import kimi.shared.generated.resources.feedback_images_over_limit
import kimi.shared.generated.resources.feedback_images_over_size
import kimi.shared.generated.resources.network_error_2
import kimi.shared.generated.resources.thanks_to_feedback
import kimi.shared.generated.resources.toast_need_storage_permission
import kimi.shared.generated.resources.toast_storage_permission
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The model is built once from the constructor arguments, and provideModel returns that same
 * instance, so every handler and callback works on the same state.
 */
class SettingFeedBackViewModel(val enterFrom: String, val tag: String, val type: FeedBackModel.Type = FeedBackModel.Type.Normal) : BaseViewModel<FeedBackModel>(){
    val model = FeedBackModel(enterFrom, tag, type)
    override fun provideModel() = model

    companion object {
        /**
         * This cap applies to the total of images already in model.imageItems plus newly picked
         * ones, and it is enforced in onResult.
         */
        const val MAX_IMAGE_PICK_COUNTS = 3
        val MAX_SINGLE_IMAGE_SIZE = MB(5)
    }

    /**
     * Events that carry an ImagePickItem pass that item on, so every handler acts on the exact
     * instance held in model.imageItems.
     */
    override fun registerAllEvents() {
        register<SubmitFeedback> { feedback() }
        register<ExitFeedback> { exit() }
        register<RequestImagePick> { imagePick() }
        register<RequestImageDelete> { event -> imageDelete(event.item) }
        register<RequestImageResend> { event -> imageResend(event.item) }
        register<RequestImagePreview> { event -> imagePreview(event.item) }
    }

    private fun imagePreview(item: ImagePickItem) {
        // Only images whose upload succeeded can be previewed; tapping one that is pending or
        // failed does nothing.
        if(item.uploadStatus != ImageUploadStatus.UPLOAD_SUCCESS) {
            return
        }
        val mediaResult = item.mediaResult ?: return
        previewFileWithSystem(mediaResult.localPath, mediaResult.type)
    }

    private fun feedback() {
        // When model.canSubmit() is false, the handler returns before any status, loading state or
        // request is touched.
        if(!model.canSubmit()) {
            return
        }
        model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_ING
        showLoading(backable = true)
        val images = mutableListOf<String>()
        // Only successful uploads add their objectName; pending or failed images are left out of
        // the request without notice. For example, three items with one failed send two names.
        model.imageItems.forEach {item ->
            if( item.uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS) {
                images.add(item.objectName)
            }
        }
        val request = FeedbackRequest(content = model.content,
            content_code = "3",
            images = images,
            tags = listOf(model.tag),
            reason_type = model.type.reqPath,
            tel_number = model.phoneNumber
            )
        SettingTracker.feedbackSubmit(model.enterFrom, model.type.value)
        // Both callbacks hide the loading shown above and set a final status, so the screen can
        // react to either SUCCESS or FAILED.
        UserApiService.feedback(request = request, onSuccess = { _ ->
            hideLoading()
            showToast(Res.string.thanks_to_feedback)
            model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        }, onFailure = {
            hideLoading()
            showToast(Res.string.feedback_failure)
            model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
        })
    }

    private fun exit() {
        // Cancelling every upload job first means callbacks that arrive later find their scope
        // inactive and leave the items alone.
        fun exitFeedback() {
            model.imageItems.forEach { item ->
                item.uploadJob?.cancel()
            }
            model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
        }
        // When needTips() is true, exiting waits for the dialog. Only the confirm button runs
        // exitFeedback; cancel keeps the current state.
        if (model.needTips()) {
            kimiViewModelScope.launch {
                showDialog(KimiDialogOptions(
                    title = Res.string.feedback_exit_dialog_title.getStringResource(),
                    cancel = Res.string.continue_edit.getStringResource(),
                    confirm = Res.string.feedback_exit_right_button.getStringResource(),
                    onClickConfirm = {
                        exitFeedback()
                    }
                ))
            }
        } else {
            exitFeedback()
        }
    }

    private fun imagePick() {
        getImageFromSystem(object : MediaCallback {
            override fun onPermissionNeverAsk(permission: String) {
                super.onPermissionNeverAsk(permission)
                showToast(Res.string.toast_storage_permission)
            }

            override fun onPermissionDenied(permission: String) {
                super.onPermissionDenied(permission)
                showToast(Res.string.toast_need_storage_permission)
            }

            // Worked example: two items exist and three are picked, so 2 + 3 > 3; a toast is shown
            // and counts becomes 1, so only result[0] is handled. With three items already
            // present, counts is 0 and nothing is added.
            override fun onResult(result: List<MediaResult>) {
                kimiViewModelScope.launch {
                    var counts = result.size
                    if (model.imageItems.size + result.size > MAX_IMAGE_PICK_COUNTS) {
                        showToast(Res.string.feedback_images_over_limit.getStringResource(MAX_IMAGE_PICK_COUNTS), false)
                        counts = MAX_IMAGE_PICK_COUNTS - model.imageItems.size
                    }
                    if (counts <= 0) {
                        return@launch
                    }
                    for (index in 0 until counts) {
                        val fileSize = getFileSizeWithUri(result[index].uri)
                        // An image over the size limit is skipped with a toast, but it still uses
                        // up one of the counts slots, and no later result takes its place.
                        if (fileSize > MAX_SINGLE_IMAGE_SIZE) {
                            showToast(Res.string.feedback_images_over_size)
                            continue
                        }
                        // uploadImage puts each item at index 0, so images appear newest first.
                        uploadImage(result[index])
                    }
                }
            }
        })
    }

    private fun imageDelete(item: ImagePickItem) {
        // The job is cancelled before the item is removed, so a callback already on its way cannot
        // update a removed item.
        item.uploadJob?.cancel()
        model.imageItems.remove(item)
    }

    private fun imageResend(item: ImagePickItem) {
        val mediaResult = item.mediaResult ?: return
        // Resend keeps the same item and its position in the list and attaches a new job to it,
        // built from the stored mediaResult.
        item.uploadJob = launchUpload(item, mediaResult)
    }

    private fun launchUpload(item: ImagePickItem, mediaResult: MediaResult): Job {
        return kimiViewModelScope.launch {
            // The launched coroutine's scope is kept so the callbacks, wherever they run, can
            // check whether this job was cancelled.
            val scope = this
            val uploadCallback = object : UploadCallback<FeedbackUploadImage.Resp> {
                override fun onUploadStarted() {
                    // Every callback below starts with this check, so a cancelled upload never
                    // changes the item's status or shows a toast.
                    if (!scope.isActive) {
                        return
                    }
                    item.uploadStatus = ImageUploadStatus.UPLOAD_START
                }

                override fun onUploadProgress(progress: Int) {
                    if (!scope.isActive) {
                        return
                    }
                    item.uploadStatus = ImageUploadStatus.UPLOAD_ING
                }

                override fun onUploadFailure(message: String) {
                    if (!scope.isActive) {
                        return
                    }
                    showToast(Res.string.network_error_2)
                    item.uploadStatus = ImageUploadStatus.UPLOAD_FAILED
                }

                override fun onUploadSuccess(resp: FeedbackUploadImage.Resp?) {
                    if (!scope.isActive) {
                        return
                    }
                    item.uploadStatus = ImageUploadStatus.UPLOAD_SUCCESS
                    // If the response or its objectName is null, an empty string is stored, even
                    // though the status is already UPLOAD_SUCCESS.
                    item.objectName = resp?.objectName ?: ""
                }
            }

            // The returned Job wraps this call, so cancelling uploadJob is what makes the isActive
            // checks above fail.
            uploadFeedbackImages(mediaResult, uploadCallback)
        }
    }

    internal fun uploadImage(mediaResult: MediaResult) {
        // Keeping mediaResult on the item lets resend and preview use it again without picking the
        // image a second time.
        val item = ImagePickItem(uri = mediaResult.uri, mediaResult = mediaResult)
        item.uploadJob = launchUpload(item, mediaResult)
        // The job is launched before the item is added to the list, so the upload has already
        // started when the item first appears.
        model.imageItems.add(0, item)
    }

    data class Config(val enterFrom: String, val type: String, val tag: String)

    /**
     * Events with no data are singleton objects; events about an image are data classes that carry
     * its ImagePickItem.
     */
    object SubmitFeedback : Event {
        override val name = "submit_feedback"
    }

    object ExitFeedback : Event {
        override val name = "exit_feedback"
    }

    object RequestImagePick : Event {
        override val name = "request_image_pick"
    }

    data class RequestImageDelete(val item: ImagePickItem) : Event {
        override val name = "request_image_delete"
    }

    data class RequestImageResend(val item: ImagePickItem) : Event {
        override val name = "request_image_resend"
    }

    data class RequestImagePreview(val item: ImagePickItem) : Event {
        override val name = "request_image_preview"
    }
}
