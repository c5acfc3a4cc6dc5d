/*
 * Describes one picked image and how its upload is going. Status and job are Compose state
 * holders, so UI that reads them recomposes when an upload updates them.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.media.MediaResult

import kotlinx.coroutines.Job

data class ImagePickType(
    val uri: String = "",
    var objectName: String = "",
    var uploadStatus: MutableState<ImageUploadStatus> = mutableStateOf(ImageUploadStatus.UPLOAD_IDLE),
    var uploadJob: MutableState<Job?> = mutableStateOf(null),
    val mediaResult: MediaResult? = null
) {

    /**
     * Runs block only while the status is UPLOAD_SUCCESS; every other status skips it.
     */
    fun ifUploadSuccess(block: () -> Unit) {
        if (uploadStatus.value == ImageUploadStatus.UPLOAD_SUCCESS) {
            block()
        }
    }
}
