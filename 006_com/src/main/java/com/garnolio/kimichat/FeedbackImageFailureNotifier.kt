/*
 * Tells a feedback image upload's callback that the upload failed, passing along the message from
 * the failure response.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.FileUploadCallback
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import kotlinx.coroutines.CoroutineScope

class FeedbackImageFailureNotifier(
    private val callback: FileUploadCallback<FeedbackUploadImage.Resp>,
    private val failResp: KimiFailureResponse
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Only the message reaches the callback; the coroutine scope is not used.
        callback.onUploadFileFailure(failResp.message)
    }
}
