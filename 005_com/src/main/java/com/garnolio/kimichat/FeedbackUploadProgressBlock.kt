/*
 * Reports feedback-image upload progress to the callback as a whole-number percentage of bytes
 * sent so far out of the total length.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage

import kotlinx.coroutines.CoroutineScope

private class FeedbackUploadProgressBlock(private val callback: UploadCallback<FeedbackUploadImage.Resp>, private val uploadTotal: Long, private val length: Long) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // The math is done in Float and then truncated, so 300 of 1200 bytes gives 25, and 999
            // of 1000 gives 99 rather than 100.
            callback.onUploadProgress(((100.0f * uploadTotal) / length).toInt())
        }
    }
