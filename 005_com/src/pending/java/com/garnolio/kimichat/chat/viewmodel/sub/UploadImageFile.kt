package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult

/**
 * Builds a MediaResult for a local image and hands it to FileUploader; size is left at 0 and the
 * name is "KIMI" plus the current millis plus fileExt, e.g. KIMI1700000000000.jpg.
 */
fun ChatFileViewModel.uploadImageFile(imagePath: String, fileExt: String, from: String, shootPattern: String, entrance: String, imageWidth: Int, imageHeight: Int) {
    val mediaFile = MediaResult(
        path = imagePath,
        duration = "",
        base64 = "",
        screenSize = "",
        mimeType = "image/*",
        size = 0,
        name = "KIMI" + currentTimeMillis() + "." + fileExt,
        from = from,
        isImage = true,
        shootPattern = shootPattern,
        entrance = entrance,
        imageWidth = imageWidth,
        imageHeight = imageHeight
    )
    FileUploader.uploadFile(
        uploadContext = viewModelParams.getUploadContext(),
        mediaResult = mediaFile,
        fileUploaderCallback = chatFileManagerCallback
    )

    // Notifies the callback that uploading has started, after the upload call has been issued.
    chatFileManagerCallback.onAllFileStart()

    // Resets the capture state so the captured image is not reused on the next capture.
    fileModel.imageCapture = ImageCaptureState()
}
