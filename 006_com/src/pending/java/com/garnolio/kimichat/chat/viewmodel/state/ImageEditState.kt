/*
 * Holds the immutable state of an image editing view: whether it is shown, the selected and listed
 * media, the entry source strings, and the upload context and file callback used for chosen files.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.media.MediaResult

data class ImageEditState(
    val show: Boolean = false,
    val isPick: Boolean = true,
    val selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val items: List<MediaResult> = mutableListOf(),
    val from: String = "",
    val enterFrom: String = "",
    val enterMethod: String = "",
    val uploadContext: UploadContext = UploadContext(),
    val fileCallback: FileCallback = object : FileCallback {
        /**
         * The default callback accepts every selected file and does nothing when an upload's
         * status changes.
         */
        override fun onFileSelected(info: FileUploadInfo): Boolean = true

        override fun onStatusChanged(info: FileUploadInfo, status: FileUploadInfo.Status) {}
    }
)
