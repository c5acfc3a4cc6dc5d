/*
 * State for an image edit view: visibility, pick mode, selected and listed media, entry strings,
 * upload context and a file callback. copy() is shallow, so copies share the same items
 * MutableList.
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
    val items: MutableList<MediaResult> = mutableListOf(),
    val from: String = "",
    val enterFrom: String = "",
    val enterMethod: String = "",
    val uploadContext: UploadContext = UploadContext(),
    val fileCallback: FileCallback = object : FileCallback {
        /**
         * The default callback ignores status changes.
         */
        override fun onStatusChanged(
            info: FileUploadInfo,
            status: FileUploadInfo.Status,
        ) {

        }

        /**
         * The default accepts every selected file.
         */
        override fun onFileSelected(fileInfo: FileUploadInfo): Boolean {
            return true
        }
    }
)
