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
    // Size is passed as 0 and the name is built from the current time, e.g.
    // "KIMI1700000000000.jpg" for format "jpg".
    val item = MediaResult(
        cameraImagePath,
        "",
        "",
        "",
        "image/*",
        0L,
        "KIMI${currentTimeMillis()}.${thumbImgFormat}",
        defaultSource,
        isFromCamera = true,
        captureMode = captureMode,
        entrance = entrance,
        width = width,
        height = height
    )
    FileUploader.uploadFile(uploadContext = viewModelParams.getUploadContext.invoke(), upload = item, parentElapsedTime = 0, callback = chatFileManagerCallback)
    // Start is signalled right after the upload is queued, whether or not the upload has made
    // progress.
    chatFileManagerCallback.onAllFileStart()
    // Resets capture state so the captured image is not offered again.
    fileModel.imageCapture = ImageCaptureState()
}
