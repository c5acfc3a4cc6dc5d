/*
 * Wraps one failed feedback-image upload as a suspend block that, when invoked, passes the failure
 * response's message to the upload callback and ignores the scope argument.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage

import kotlinx.coroutines.CoroutineScope

private class FeedbackUploadFailureBlock(private val callback: UploadCallback<FeedbackUploadImage.Resp>, private val failResp: KimiFailureResponse) {
        suspend operator fun invoke(scope: CoroutineScope) {
            callback.onUploadFailure(failResp.message)
        }
    }
