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
    // Today's MediaResult: the local file goes in path (no uri), the "image/*" mime type in type,
    // and the image size in width/height. The old duration/base64/screenSize/isImage fields have
    // no counterpart (an image has no duration; the type marks it as an image).
    val mediaFile = MediaResult(
        uri = "",
        path = imagePath,
        type = "image/*",
        size = 0L,
        name = "KIMI" + currentTimeMillis() + "." + fileExt,
        from = from,
        shootPattern = shootPattern,
        entrance = entrance,
        width = imageWidth,
        height = imageHeight,
    )
    FileUploader.uploadFile(
        context = viewModelParams.getUploadContext(),
        mediaResult = mediaFile,
        callback = chatFileManagerCallback
    )

    // Notifies the callback that uploading has started, after the upload call has been issued.
    chatFileManagerCallback.onAllFileStart()

    // Resets the capture state so the captured image is not reused on the next capture.
    fileModel.imageCapture = ImageCaptureState()
}
