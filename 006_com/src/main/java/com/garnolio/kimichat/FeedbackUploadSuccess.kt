/*
 * Forwards a successful feedback image upload to the callback, passing along only the response's
 * data payload.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.FileUploadCallback
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage

internal suspend fun feedbackUploadSuccess(callback: FileUploadCallback<FeedbackUploadImage.Resp>, resp: KimiSuccessResponse<FeedbackUploadImage.Resp>) {
    callback.onUploadFileSuccess(resp.data)
}
