/*
 * Runs a feedback screen. The composable handleEvents collects UI events from a flow, sends each
 * one to a handler and returns the single FeedBackModel that the UI reads. Each picked image
 * becomes an ImagePickType entry. Its upload runs as a job in viewModelScope, and the upload
 * callbacks write the status and the server object name back into that entry. Submitting sends
 * only the entries whose upload succeeded, together with the content, phone and tag, and the
 * outcome lands in model.feedbackStatus. Exiting and deleting cancel upload jobs, and once a job
 * is cancelled its callbacks stop writing to the entry.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.previewFileWithSystem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFeedbackImages
import com.garnolio.kimichat.api.ProfileApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getFileSizeWithUri
import com.garnolio.kimichat.common.network.KimiUploadCallback
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.SettingTracker
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.feedback_exit_dialog_title
import kimi.composeapp.generated.resources.feedback_exit_left_button
import kimi.composeapp.generated.resources.feedback_exit_right_button
import kimi.composeapp.generated.resources.feedback_failure
import kimi.composeapp.generated.resources.feedback_images_over_limit
import kimi.composeapp.generated.resources.feedback_images_over_size
import kimi.composeapp.generated.resources.network_error_2
import kimi.composeapp.generated.resources.thanks_to_feedback
import kimi.composeapp.generated.resources.toast_need_storage_permission
import kimi.composeapp.generated.resources.toast_storage_permission

import org.jetbrains.compose.resources.getString

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FeedBackViewModel : BaseViewModel<FeedBackModel>() {

    /**
     * Created once per view model and returned unchanged from handleEvents, so every handler
     * changes the same state that the composable observes.
     */
    val model = FeedBackModel()

    companion object {
        // Per-file limit, compared in imagePick against the size that getFileSizeWithUri reports.
        val MAX_SINGLE_IMAGE_SIZE = 5.MB()
        // Limit on the total number of images across all picks, including the ones already in
        // model.imageItems.
        const val MAX_IMAGE_PICK_COUNTS = 3
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): FeedBackModel {
        // Keyed on Unit, so collection starts on the first composition and is not restarted on
        // recomposition. It stops when the composable leaves composition, and events sent after
        // that are not handled. Events are handled one at a time, in the order collect receives
        // them.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is SubmitFeedback -> feedback()
                    is ExitFeedback -> exit()
                    is RequestImagePick -> imagePick()
                    is RequestImageDelete -> imageDelete(event.item)
                    is RequestImageResend -> imageResend(event.item)
                    is RequestImagePreview -> imagePreview(event.item)
                }
            }
        }
        return model
    }

    /**
     * 提交反馈
     */
    object SubmitFeedback : Event {
        override val name: String
            get() = "submit_feedback"
    }

    /**
     * 退出
     */
    object ExitFeedback : Event {
        override val name: String
            get() = "exit_feedback"
    }

    /**
     * 请求图片选择
     */
    object RequestImagePick : Event {
        override val name: String
            get() = "request_image_pick"
    }

    /**
     * 删除图片
     */
    data class RequestImageDelete(val item: ImagePickType) : Event {
        override val name: String
            get() = "request_image_delete"
    }

    /**
     * 重新发送图片
     */
    data class RequestImageResend(val item: ImagePickType) : Event {
        override val name: String
            get() = "request_image_resend"
    }

    /**
     * 请求图片预览
     */
    data class RequestImagePreview(val item: ImagePickType) : Event {
        override val name: String
            get() = "request_image_preview"
    }


    fun imagePreview(item: ImagePickType) {
        // Only a finished upload can be previewed, so taps on failed or in-progress images do
        // nothing.
        if (item.uploadStatus.value != ImageUploadStatus.UPLOAD_SUCCESS) return
        if (item.mediaResult == null) return
        previewFileWithSystem(item.mediaResult.localPath, item.mediaResult.type)
    }

    /**
     * 提交反馈
     */
    fun feedback() {
        // When model.canSubmit() is false, the call returns before the status or the loading
        // indicator changes.
        if (!model.canSubmit()) return
        // 开始提交
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        // Both callbacks below hide this indicator, so each request that is sent pairs one show
        // with one hide.
        showLoading(cancelable = true)
        // 上传成功的图片
        val uploadImages = model.imageItems.filter { it.uploadStatus.value==ImageUploadStatus.UPLOAD_SUCCESS }.map { it.objectName }
        // 反馈内容
        val label = model.content.value
        // 手机号
        val phone = model.phoneNumber.value
        // 标签
        val tags = listOf(model.tag.value)
        // The type and source values are fixed. imageNames holds only the object names of
        // successful uploads. For example, with three images where one failed, two names are sent.
        val feedbackRequest = FeedbackRequest(
            content = label,
            type = "3",
            imageNames = uploadImages,
            labels = tags,
            from = "profile_setting",
            phone = phone
        )
        // Tracking runs before the request is sent, so it is recorded even if the request fails.
        SettingTracker.feedbackSubmit(model.enterFrom.value, model.type.value)
        // Each outcome hides the loading indicator, shows a toast and sets feedbackStatus; the UI
        // reacts to that status.
        ProfileApiService.feedback(completion = {
            hideLoading()
            showToast(Res.string.thanks_to_feedback)
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        }, failure = {
            hideLoading()
            showToast(Res.string.feedback_failure)
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
        }, body = feedbackRequest)
    }

    /**
     * 退出
     */
    fun exit() {
        // When model.needTips() is true, a dialog asks for confirmation first. Back press and
        // outside taps cannot dismiss it, and only the left button leaves. Otherwise the screen is
        // left at once.
        if (model.needTips()) {
            // getString suspends, so the dialog text is loaded inside a coroutine before the
            // dialog is shown.
            viewModelScope.launch {
                // 对话框文案
                val exitTitle = getString(Res.string.feedback_exit_dialog_title)
                val leftButton = getString(Res.string.feedback_exit_left_button)
                val rightButton = getString(Res.string.feedback_exit_right_button)
                // 弹出对话框
                showDialog(
                    KimiDialogOptions(
                        title = exitTitle,
                        leftButtonText = leftButton,
                        rightButtonText = rightButton,
                        onLeftButtonClick = {
                            // 退出反馈
                            model.imageItems.forEach { it.uploadJob.value?.cancel() }
                            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
                        },
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                )
            }
        } else {
            // 退出反馈
            model.imageItems.forEach { it.uploadJob.value?.cancel() }
            // Upload jobs are cancelled before the CANCEL status is set, so no upload callback can
            // change an entry after leaving.
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
        }
    }

    /**
     * 图片选择
     */
    fun imagePick() {
        // Each permission callback calls the default handler first and then shows its own toast.
        getImageFromSystem(object : MediaCallback {
            override fun onPermissionNeverAsk(permission: String) {
                super.onPermissionNeverAsk(permission)
                showToast(Res.string.toast_storage_permission)
            }
            override fun onPermissionDenied(permission: String) {
                super.onPermissionDenied(permission)
                showToast(Res.string.toast_need_storage_permission)
            }

            override fun onResult(results: List<MediaResult>) {
                // Results are uploaded in the order returned, each pushed to the front, so a batch
                // ends up in reverse order in the list. Picks over MAX_IMAGE_PICK_COUNTS (images
                // already listed count too) are dropped, and an image over MAX_SINGLE_IMAGE_SIZE is
                // skipped, each with a toast.
                viewModelScope.launch {
                    var counts = results.size
                    // Example: with 2 images listed and 3 picked, 5 > 3, so the toast is shown and
                    // counts becomes 1, meaning only the first result is kept.
                    if (model.imageItems.size + results.size > MAX_IMAGE_PICK_COUNTS) {
                        showToast(getString(Res.string.feedback_images_over_limit, MAX_IMAGE_PICK_COUNTS))
                        counts = MAX_IMAGE_PICK_COUNTS - model.imageItems.size
                    }
                    // coerceAtLeast(0) stops a negative count from reaching take when the list
                    // already holds the maximum or more.
                    results.take(counts.coerceAtLeast(0)).forEach {
                        // A size that cannot be read becomes 0, so that file passes the size check
                        // and is uploaded.
                        if ((getFileSizeWithUri(it.uri) ?: 0L) > MAX_SINGLE_IMAGE_SIZE) {
                            showToast(Res.string.feedback_images_over_size)
                        } else {
                            uploadImage(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * 图片删除
     */
    fun imageDelete(item: ImagePickType) {
        // 需要停止当前上传
        item.uploadJob.value?.cancel()
        // The job is cancelled before removal, so its callbacks no longer update the removed
        // entry.
        model.imageItems.remove(item)
    }

    /**
     * 重新发送图片
     */
    fun imageResend(item: ImagePickType) {
        // Resending reuses the same entry. It keeps its place in the list, and its uploadJob is
        // replaced by a new upload of the stored mediaResult.
        if(item.mediaResult==null) return
        // 重新发送
        item.uploadJob.value = launchUpload(item, item.mediaResult)
    }

    /**
     * Inside the callbacks, isActive refers to this launched coroutine. Cancelling the returned
     * Job therefore makes every later callback skip its update, even though the callback object
     * still exists.
     */
    private fun launchUpload(item: ImagePickType, mediaResult: MediaResult,): Job {
        return viewModelScope.launch {
            uploadFeedbackImages(mediaResult, object : KimiUploadCallback<FeedbackUploadImage.Resp> {
                override fun onStarted() {
                    if (isActive) {
                        item.uploadStatus.value = ImageUploadStatus.UPLOAD_START
                    }
                }

                override fun onProgress(progress: Int) {
                    if (isActive) {
                        item.uploadStatus.value =  ImageUploadStatus.UPLOAD_ING
                    }
                }

                override fun onFailure(message: String) {
                    if (isActive) {
                        showToast(Res.string.network_error_2)
                        item.uploadStatus.value = ImageUploadStatus.UPLOAD_FAILED
                    }
                }

                // objectName is set only here. feedback reads it only from entries whose status is
                // UPLOAD_SUCCESS, which this same block sets.
                override fun onSuccess(resp: FeedbackUploadImage.Resp) {
                    if (isActive) {
                        item.uploadStatus.value = ImageUploadStatus.UPLOAD_SUCCESS
                        item.objectName = resp.objectName
                    }
                }
            })
        }
    }


    fun uploadImage(mediaResult: MediaResult) {
        // The entry keeps both the uri and the full mediaResult, so resend and preview can use the
        // original media later.
        val item = ImagePickType(mediaResult.uri,  mediaResult = mediaResult)
        // 开始上传
        item.uploadJob.value = launchUpload(item, mediaResult)
        // The upload is started before the entry is added at index 0, so the newest image appears
        // first.
        model.imageItems.add(0, item)
    }


}
