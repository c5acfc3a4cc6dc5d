/*
 * Turns a captured camera image into a media item, starts its upload through the file uploader and
 * then clears the capture state.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult

fun ChatFileViewModel.uploadUnloadedImage(
    cameraImagePath: String,
    thumbImgFormat: String,
    defaultSource: String,
    captureMode: String,
    entrance: String,
    width: Int,
    height: Int
) {
    // Size is left at zero and the path empty, so the image is found by its URI; the name gets a
    // millisecond timestamp, giving for example KIMI<millis>.jpg when the format is jpg.
    val item = MediaResult(
        uri = cameraImagePath,
        path = "",
        type = "image/*",
        size = 0L,
        name = "KIMI${currentTimeMillis()}.${thumbImgFormat}",
        from = defaultSource,
        // The capture mode is recorded as the shoot pattern of the camera image.
        shootPattern = captureMode,
        entrance = entrance,
        width = width,
        height = height
    )
    FileUploader.uploadFile(viewModelParams.getUploadContext(), item, chatFileManagerCallback)
    chatFileManagerCallback.onAllFileStart()
    // Resetting the capture after the upload has begun means the next capture starts from a fresh
    // state.
    fileModel.imageCapture = ImageCaptureState()
}
