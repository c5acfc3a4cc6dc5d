/*
 * Describes one slot in the image picker, either a picked image or the Plus entry, and keeps its
 * upload job and status in KimiMutableState holders.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.Job

data class ImagePickItem(
    val uri: String = "",
    var objectName: String = "",
    val mediaResult: MediaResult? = null,
    val type: Type = Type.Image
) {

    /**
     * Declared outside the constructor, so the data-class equals, hashCode and copy ignore job and
     * status, and a copy starts with a null job and UPLOAD_IDLE.
     */
    private val uploadJobState = KimiMutableState<Job?>(null)
    var uploadJob: Job?
        get() = uploadJobState.value
        set(value) {
            uploadJobState.value = value
        }

    private val uploadStatusState = KimiMutableState(ImageUploadStatus.UPLOAD_IDLE)
    var uploadStatus: ImageUploadStatus
        get() = uploadStatusState.value
        set(value) {
            uploadStatusState.value = value
        }

    fun ifUploadSuccess(action: () -> Unit) {
        if (uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS) {
            action.invoke()
        }
    }

    enum class Type {
        Image, Plus
    }
}
