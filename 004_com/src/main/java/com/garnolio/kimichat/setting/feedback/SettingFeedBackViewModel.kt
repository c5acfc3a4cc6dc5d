/*
 * Runs the feedback form: UI events are registered by type and sent to private handlers that read
 * and change one shared FeedBackModel. Picked images are checked against a count and size limit,
 * wrapped in ImagePickItem, put at the front of the model's list and uploaded on their own
 * coroutine job. The upload callbacks write the item's status and object name. Submitting sends
 * only the successfully uploaded names in a FeedbackRequest and records the outcome in
 * feedbackStatus. Leaving cancels every upload job, after a confirm dialog when the form has
 * content.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.common.getFileSizeWithUri
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import com.garnolio.kimichat.uploadFeedbackImages
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.SettingTracker
import com.garnolio.kimichat.showToast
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

/**
 * The constructor values are copied into the model once; handlers read them from the model
 * afterwards.
 */
class SettingFeedBackViewModel(
    val enterFrom: String,
    val tag: String,
    val type: FeedBackModel.Type = FeedBackModel.Type.Normal,
) : BaseViewModel<FeedBackModel>() {

    companion object {
        /**
         * Checked twice: once as the picker's allowance and again after the picker returns, since
         * the picker's result is not assumed to respect it.
         */
        const val MAX_IMAGE_PICK_COUNTS = 3
        /**
         * Compared against getFileSizeWithUri results in onImagesPicked.
         */
        val MAX_SINGLE_IMAGE_SIZE = 5.MB()
    }

    data class Config(
        val enterFrom: String,
        val type: String,
        val tag: String,
    )

    /**
     * Created once and returned by provideModel, so the UI and every handler share this instance.
     */
    val model = FeedBackModel(enterFrom, tag, type)
    override fun provideModel() = model
    object SubmitFeedback : Event {
        override val name: String
            get() = "submit_feedback"
    }

    object ExitFeedback : Event {
        override val name: String
            get() = "exit_feedback"
    }

    object RequestImagePick : Event {
        override val name: String
            get() = "request_image_pick"
    }

    data class RequestImageDelete(val item: ImagePickItem) : Event {
        override val name: String
            get() = "request_image_delete"
    }

    data class RequestImageResend(val item: ImagePickItem) : Event {
        override val name: String
            get() = "request_image_resend"
    }

    data class RequestImagePreview(val item: ImagePickItem) : Event {
        override val name: String
            get() = "request_image_preview"
    }

    /**
     * Each event type maps to exactly one handler; data-class events carry the ImagePickItem the
     * handler acts on.
     */
    override fun registerAllEvents() {
        register<SubmitFeedback> {
            feedback()
        }

        register<ExitFeedback> {
            exit()
        }

        register<RequestImagePick> {
            imagePick()
        }

        register<RequestImageDelete> {
            imageDelete(it.item)
        }

        register<RequestImageResend> {
            imageResend(it.item)
        }

        register<RequestImagePreview> {
            imagePreview(it.item)
        }
    }

    private fun imagePreview(item: ImagePickItem) {
        // Only a finished upload can be previewed, so tapping an image that is uploading or failed
        // does nothing.
        if (item.uploadStatus != ImageUploadStatus.UPLOAD_SUCCESS) return
        item.mediaResult ?: return
        previewFileWithSystem(
            item.mediaResult.localPath,
            item.mediaResult.type
        )
    }

    private fun feedback() {
        // Nothing is sent, and the status is not changed, when the model says the form cannot be
        // submitted.
        if (!model.canSubmit()) return

        model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_ING
        showLoading(cancelable = true)

        // Images still uploading or failed are dropped without notice; with three items where one
        // failed, two object names are sent.
        val images = model.imageItems.filter { it.uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS }
            .map { it.objectName }.toMutableList()

        val req = FeedbackRequest(
            content = model.content, type = "3",
            imageNames = images,
            labels = listOf(model.tag),
            from = model.type.reqPath,
            phone = model.phoneNumber
        )

        // The tracking call runs before the request, so it is recorded whether or not the request
        // succeeds.
        SettingTracker.feedbackSubmit(model.enterFrom, model.type.value)

        // Both outcomes hide the loading indicator before changing the status.
        UserApiService.feedback(
            request = req,
            onSuccess = {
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
        // The dialog helper suspends, so it needs a coroutine; the direct path closes at once.
        if (model.needTips()) {
            kimiViewModelScope.launch {
                exitTips()
            }
        } else {
            // Cancelling first makes late upload callbacks ignore their items, which matters
            // because the page is being left.
            model.imageItems.forEach {
                it.uploadJob?.cancel()
            }
            model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
        }
    }

    private fun imagePick() {
        // The picker is told how many slots remain: with 2 items it gets 1, and with 3 or more it
        // gets 0 because of the floor.
        getImageFromSystem(maxImageCount = (MAX_IMAGE_PICK_COUNTS - model.imageItems.size).coerceAtLeast(0), callback = object : MediaCallback {
            override fun onPermissionNeverAsk(permission: String) {
                super.onPermissionNeverAsk(permission)
                showToast(Res.string.toast_storage_permission)
            }

            override fun onPermissionDenied(permission: String) {
                super.onPermissionDenied(permission)
                showToast(Res.string.toast_need_storage_permission)
            }

            override fun onResult(results: List<MediaResult>) {
                // The picker callback is not a coroutine, and onImagesPicked suspends, so it is
                // moved into the view model scope.
                kimiViewModelScope.launch {
                    onImagesPicked(results)
                }
            }
        })
    }

    /**
     * FeedBackModel.imageItems is declared as a List but holds the snapshot state list made by
     * kimiMutableStateListOf (it is never reassigned), so items are added and removed in place.
     */
    private fun editableImageItems(): MutableList<ImagePickItem> =
        model.imageItems as MutableList<ImagePickItem>

    private fun imageDelete(item: ImagePickItem) {
        // Cancel before removing so a pending callback cannot mark a status on an item that is no
        // longer listed.
        item.uploadJob?.cancel()
        editableImageItems().remove(item)
    }

    private fun imageResend(item: ImagePickItem) {
        if (item.mediaResult == null) {
            return
        }
        // The same item is reused, so it keeps its place in the list; only its job is replaced.
        item.uploadJob = launchUpload(item, item.mediaResult)
    }

    /**
     * Asks before leaving a form that holds text or images; only the exit button cancels the
     * uploads and closes the page.
     */
    private suspend fun exitTips() {
        showDialog(
            KimiDialogOptions(
                title = getStringResource(Res.string.feedback_exit_dialog_title),
                leftButtonText = getStringResource(Res.string.continue_edit),
                rightButtonText = getStringResource(Res.string.feedback_exit_right_button),
                onRightButtonClick = {
                    model.imageItems.forEach { it.uploadJob?.cancel() }
                    model.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
                }
            )
        )
    }

    /**
     * Uploads the picked images up to the per-feedback limit (images already listed count too);
     * an image over MAX_SINGLE_IMAGE_SIZE is skipped with a toast and still uses its slot.
     */
    private suspend fun onImagesPicked(results: List<MediaResult>) {
        // Example: 2 items listed and 3 picked gives 5 > 3, so a toast is shown and counts becomes
        // 1.
        var counts = results.size
        if (model.imageItems.size + results.size > MAX_IMAGE_PICK_COUNTS) {
            showToast(getStringResource(Res.string.feedback_images_over_limit, MAX_IMAGE_PICK_COUNTS), false)
            counts = MAX_IMAGE_PICK_COUNTS - model.imageItems.size
        }
        // The cap also keeps the loop inside results; if counts goes to zero or below, nothing is
        // uploaded.
        for (index in 0 until counts.coerceAtMost(results.size)) {
            // A size that cannot be read counts as 0, so that image passes the size check.
            val fileSize = getFileSizeWithUri(results[index].uri) ?: 0L
            if (fileSize > MAX_SINGLE_IMAGE_SIZE) {
                showToast(Res.string.feedback_images_over_size)
                continue
            }
            uploadImage(results[index])
        }
    }

    /**
     * Uploads one image and mirrors the progress on the item. Callbacks that arrive after the
     * job was cancelled (item deleted, page left, resend) no longer touch the item.
     */
    private suspend fun uploadMedia(result: MediaResult, item: ImagePickItem) {
        // The job is captured here because the callbacks below may run outside this coroutine and
        // need it to detect cancellation.
        val job = currentCoroutineContext()[Job]
        val callback = object : UploadCallback<FeedbackUploadImage.Resp> {
            override fun onUploadStarted() {
                // When no job is found, the check lets the update through, since null is not equal
                // to false.
                if (job?.isActive == false) return
                item.uploadStatus = ImageUploadStatus.UPLOAD_START
            }

            override fun onUploadProgress(progress: Int) {
                if (job?.isActive == false) return
                item.uploadStatus = ImageUploadStatus.UPLOAD_ING
            }

            override fun onUploadFailure(message: String) {
                if (job?.isActive == false) return
                showToast(Res.string.network_error_2)
                item.uploadStatus = ImageUploadStatus.UPLOAD_FAILED
            }

            override fun onUploadSuccess(result: FeedbackUploadImage.Resp?) {
                if (job?.isActive == false) return
                item.uploadStatus = ImageUploadStatus.UPLOAD_SUCCESS
                // A missing response leaves an empty object name, and feedback() still sends it.
                item.objectName = result?.objectName ?: ""
            }
        }
        uploadFeedbackImages(result, callback)
    }

    private fun launchUpload(item: ImagePickItem, result: MediaResult): Job {
        // The returned job is stored on the item so that delete, exit and resend can reach it.
        return kimiViewModelScope.launch {
            uploadMedia(result, item)
        }
    }

    fun uploadImage(result: MediaResult) {
        // The job is started before the item is inserted, and index 0 puts the newest image first.
        val item = ImagePickItem(result.uri, mediaResult = result)
        item.uploadJob = launchUpload(item, result)
        editableImageItems().add(0, item)
    }
}
