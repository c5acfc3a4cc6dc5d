/*
 * Uploads a captured image by path as a chat file. It then signals that file uploads started and
 * resets the capture state.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.uploadFile

private suspend fun ChatViewModel.unloadImageCoroutine(
    path: String,
    imageType: String,
    from: String,
    shootPattern: String,
    entrance: String,
) {
    uploadFile(
        uploadContext,
        0,
        file =
            MediaResult(
                path,
                "",
                "",
                "",
                "image/*",
                0L,
                "KIMI${System.currentTimeMillis()}.${imageType}",
                from,
                captureImage = true,
                shootPattern = shootPattern,
                entrance = entrance
            ),
        callBack = chatFileManagerCallback
    )
    chatFileManagerCallback.onAllFileStart()
    // A fresh ImageCaptureState clears the finished capture.
    model.imageCapture.value = ImageCaptureState()
}
