/*
 * Runs a feedback screen. UI events collected in a Compose effect go to private handlers that read
 * and write one shared FeedBackModel, which handleEvents also returns for the UI to render. Picked
 * images are filtered by count and size, and each accepted one becomes an ImagePickType at the
 * front of model.imageItems with its own upload coroutine in viewModelScope. Upload callbacks
 * change that item's status and objectName only while its coroutine is still active. Submitting
 * sends the object names of successfully uploaded items, and exiting or deleting cancels upload
 * jobs first.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.common.getFileSizeWithUri
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.api.ProfileApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.file.FileUploadCallback
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.previewFileWithSystem
import com.garnolio.kimichat.setting.SettingTracker
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFeedbackImages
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

class FeedBackViewModel : BaseViewModel<FeedBackModel>() {

    /**
     * The single state holder: every handler mutates it directly, and the UI observes the same
     * instance returned from handleEvents.
     */
    val model = FeedBackModel()

    companion object{
        const val MAX_IMAGE_PICK_COUNTS = 3
        // Each picked file's size from getFileSizeWithUri is compared against this in imagePick;
        // larger files are rejected with a toast.
        val MAX_SINGLE_IMAGE_SIZE = MB(5)
    }

    @Composable
    override fun handleEvents(events: Flow<Event>): FeedBackModel {
        //订阅一次性事件
        LaunchedEffect(key1 = Unit) {
            // Keyed on Unit, so collection starts once on first composition and is not restarted
            // on recomposition; events are handled one at a time on the effect's coroutine.
            events.collect { event ->
                when(event){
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

    object SubmitFeedback: Event{
        override val name: String
            get() = "submit_feedback"
    }

    object ExitFeedback: Event{
        override val name: String
            get() = "exit_feedback"
    }

    object RequestImagePick: Event {
        override val name: String
            get() = "request_image_pick"
    }

    data class RequestImageDelete(val item: ImagePickType) : Event {
        override val name: String
            get() = "request_image_delete"
    }

    data class RequestImageResend(val item: ImagePickType) : Event {
        override val name: String
            get() = "request_image_resend"
    }

    data class RequestImagePreview(val item: ImagePickType): Event{
        override val name: String
            get() = "request_image_preview"
    }

    private fun imagePreview(item: ImagePickType){
        // Preview is ignored silently unless the upload succeeded and the item still holds its
        // MediaResult.
        if (item.uploadStatus.value != ImageUploadStatus.UPLOAD_SUCCESS) return
        item.mediaResult ?: return
        previewFileWithSystem(item.mediaResult.localPath, item.mediaResult.type)
    }



    /**
     * 简要描述：问题反馈提交
     */
    private fun feedback(){
        // When the model says submission isn't allowed, nothing happens and no toast is shown.
        if (!model.canSubmit()){
            return
        }
        // The submitting status and loading overlay are set before the request, and both result
        // callbacks hide the loading again.
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        showLoading(animationWithTransparentBackground = true)

        // Only items in UPLOAD_SUCCESS are sent; images still uploading or failed are left out
        // without notice. Their objectName is the value stored by onSuccess in launchUpload.
        val images = mutableListOf<String>().apply {
            model.imageItems.forEach {
                if (it.uploadStatus.value == ImageUploadStatus.UPLOAD_SUCCESS){
                    add(it.objectName)
                }
            }
        }
        val request = FeedbackRequest(
            content = model.content.value,
            env = "3",
            image_list = images,
            tag_list = listOf(model.tag.value),
            enter_from = "profile_setting",
            feedback_contact = model.phoneNumber.value
        )

        // Tracking fires before the request, so it is recorded even when the submission later
        // fails.
        SettingTracker.feedbackSubmit(model.enterFrom.value, model.type.value)
        ProfileApiService.feedback(request = request, success = { _: KimiSuccessResponse ->
            hideLoading()
            showToast(Res.string.thanks_to_feedback)
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        }, failed = { _: KimiFailureResponse ->
            hideLoading()
            showToast(Res.string.feedback_failure)
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
        })
    }

    /**
     * 简要描述：退出问题反馈
     */
    private fun exit(){
        // Dialog strings come from the suspend getString, hence the coroutine. Only the left
        // button cancels uploads and sets CANCEL; the right button has no action here, so the
        // screen stays open. Both dismiss options are off, so a button must be chosen.
        if (model.needTips()){
            viewModelScope.launch {
                showDialog(KimiDialogOptions(
                    title = getString(Res.string.feedback_exit_dialog_title),
                    leftButtonText = getString(Res.string.feedback_exit_left_button),
                    rightButtonText = getString(Res.string.feedback_exit_right_button),
                    onLeftButtonClick = {
                        //释放图片上传job
                        model.imageItems.forEach{ it.uploadJob.value?.cancel() }
                        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
                    },
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ))
            }
        }else{
            //释放图片上传job
            model.imageItems.forEach{ it.uploadJob.value?.cancel() }
            // No confirmation needed: the same cleanup as the dialog's left button runs at once.
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
        }
    }

    private fun imagePick(){

        getImageFromSystem(object: MediaCallback{
            override fun onPermissionNeverAsk(permission: String) {
                super.onPermissionNeverAsk(permission)
                showToast(Res.string.toast_storage_permission)
            }

            override fun onPermissionDenied(permission: String) {
                super.onPermissionDenied(permission)
                showToast(Res.string.toast_need_storage_permission)
            }

            override fun onResult(result: List<MediaResult>) {

                viewModelScope.launch {
                    var selectCount = result.size
                    // Example: with 2 items already listed and 3 picked, 5 > 4 shows the toast and
                    // selectCount becomes 3 - 2 + 1 = 2, so only the first two results are taken.
                    if (model.imageItems.size + result.size > MAX_IMAGE_PICK_COUNTS+1){
                        showToast(getString(Res.string.feedback_images_over_limit, MAX_IMAGE_PICK_COUNTS))
                        selectCount = MAX_IMAGE_PICK_COUNTS - model.imageItems.size +1
                    }
                    // When imageItems is already at the bound, selectCount is zero or negative and
                    // the whole pick is dropped.
                    if (selectCount<=0){
                        return@launch
                    }

                    // Results are taken in pick order. An oversized file still uses one of the
                    // selectCount slots, so a later result that would fit is not taken in its
                    // place.
                    for (it in 0 until selectCount){
                        val size = getFileSizeWithUri(result[it].uri)
                        if (size > MAX_SINGLE_IMAGE_SIZE){
                            showToast(Res.string.feedback_images_over_size)
                        }else{
                            // 执行上传
                            uploadImage(result[it])
                        }
                    }
                }
            }
        })
    }

    private fun imageDelete(item: ImagePickType){
        /**
         * 组件删除时，需要给uploadJob释放掉，因为删除时，可能uploadJob还在上传文件
         * uploadJob.cancel()并不会使lambda块中的代码立即停止执行，而是设置中断标志（isActive/cancel相关API会判断该标志）
         * 注意，若代码执行非阻塞，并且也没有判断该if标志，该lambda中的代码将执行到最后一行
         */
        item.uploadJob.value?.cancel()
        // The job is cancelled before removal; a callback arriving afterwards finds isActive false
        // in launchUpload and changes nothing.
        model.imageItems.remove(item)
    }

    /**
     * 简要描述：重新上传
     */
    private fun imageResend(item: ImagePickType){
        // Without a MediaResult there is nothing to resend. The new job replaces the stored
        // reference, and the previous job is not cancelled here.
        item.mediaResult ?: return
        //已经存在大小校验，这里直接执行上传操作
        item.uploadJob.value = launchUpload(item, item.mediaResult)
    }

    private fun launchUpload(item: ImagePickType, mediaResult: MediaResult): Job{
        // Each upload has its own coroutine, and the isActive checks read that coroutine's state,
        // so after cancel() from delete or exit the callbacks stop writing status and showing
        // toasts.
        return viewModelScope.launch {
            uploadFeedbackImages(mediaResult, object : FileUploadCallback<FeedbackUploadImage.Resp> {
                override fun onStarted() {
                    // Status moves START, then ING on every progress report, then SUCCESS or
                    // FAILED; the progress value itself is unused.
                    if (isActive) item.uploadStatus.value = ImageUploadStatus.UPLOAD_START
                }

                override fun onProgress(progress: Int) {
                    if (isActive) item.uploadStatus.value = ImageUploadStatus.UPLOAD_ING
                }

                override fun onFailure(message: String) {
                    if (isActive){
                        showToast(Res.string.network_error_2)
                        item.uploadStatus.value = ImageUploadStatus.UPLOAD_FAILED
                    }
                }

                override fun onSuccess(resp: FeedbackUploadImage.Resp) {
                    if (isActive){
                        item.uploadStatus.value = ImageUploadStatus.UPLOAD_SUCCESS
                        // This objectName is what feedback() later puts into image_list.
                        item.objectName = resp.objectName
                    }
                }

            })
        }
    }

    private fun uploadImage(result: MediaResult){
        val item = ImagePickType(
            uri = result.uri,
            mediaResult = result
        )
        // The upload is started before the item is listed; since state lives on the item,
        // callbacks still reach it once it is in the list.
        item.uploadJob.value = launchUpload(item, result)

        // Inserting at index 0 puts the newest image first.
        model.imageItems.add(0, item)
    }
}
