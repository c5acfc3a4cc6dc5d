/*
 * Sends user feedback to the server. feedback posts a FeedbackRequest to a fixed path through
 * KimiNet2 and returns the Job from that enqueue call, so callers can hold or cancel the request.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ProfileApiService {
    fun feedback(
        scope: CoroutineScope = kimiScope,
        request: FeedbackRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // Both callbacks are forwarded unchanged, and the reply is typed as a plain BaseResponse
        // with no payload-specific class.
        return KimiNet2.apiPostEnqueue(
            scope = scope,
            urlString = "/api/user/feedback",
            body = request,
            clazz = BaseResponse::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }
}
