/*
 * Wraps a captured image path in a MediaResult and passes it to FileUploader with the view model's
 * upload context and callback. It then notifies that callback that uploading has started and
 * resets the capture state, so the capture UI starts fresh.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult

class ChatFileViewModelUnloadImageAction(
    private val path: String,
    private val imageType: String,
    private val from: String,
    private val shootPattern: String,
    private val entrance: String,
    private val width: Int,
    private val height: Int,
    private val viewModel: ChatFileViewModel,
) {
    fun run() {
        // Only the local path, format, capture source and size in pixels are known here, so uri,
        // thumbnail, title and byte size stay empty or zero. The name is a fixed prefix plus the
        // current millis and the type, e.g. imageType "png" gives KIMI<millis>.png.
        val media = MediaResult(
            path = path,
            uri = "",
            thumbnailUri = "",
            title = "",
            type = "image/*",
            size = 0L,
            name = "KIMI" + currentTimeMillis() + "." + imageType,
            from = from,
            shootPattern = shootPattern,
            entrance = entrance,
            width = width,
            height = height
        )
        FileUploader.uploadFile(
            viewModel.viewModelParams.getUploadContext(),
            media,
            viewModel.chatFileManagerCallback
        )
        // Sent after the upload request has been handed to FileUploader.
        viewModel.chatFileManagerCallback.onAllFileStart()
        // 重置状态
        viewModel.fileModel.imageCapture = ImageCaptureState()
    }
}
