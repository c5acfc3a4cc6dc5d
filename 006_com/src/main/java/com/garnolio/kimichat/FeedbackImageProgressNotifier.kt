/*
 * Reports a feedback image upload's progress to its callback as a percentage.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.FileUploadCallback
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import kotlinx.coroutines.CoroutineScope

class FeedbackImageProgressNotifier(
    private val callback: FileUploadCallback<FeedbackUploadImage.Resp>,
    private val uploadTotal: Long,
    private val length: Long
) {
    suspend fun invoke(scope: CoroutineScope) {
        // The result is truncated, not rounded: 512 of 2048 gives 100f*512/2048 = 25.0, so 25.
        callback.onProgress((100f * uploadTotal / length).toInt())
    }
}
