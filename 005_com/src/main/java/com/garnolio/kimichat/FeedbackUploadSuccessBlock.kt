/*
 * Wraps one successful feedback-image upload as a suspend block that, when invoked, hands the
 * success response's data payload to the upload callback and ignores the scope.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage

import kotlinx.coroutines.CoroutineScope

private class FeedbackUploadSuccessBlock(private val callback: UploadCallback<FeedbackUploadImage.Resp>, private val resp: KimiSuccessResponse<FeedbackUploadImage.Resp>) {
        suspend operator fun invoke(scope: CoroutineScope) {
            callback.onUploadSuccess(resp.data)
        }
    }
