/*
 * Posts user feedback to the feedback endpoint on the Kimi host without blocking the caller, then
 * reports the outcome through the caller's success or failure callback. The caller may pass a
 * coroutine scope; otherwise getKimiScope() supplies it.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.executor.getKimiScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state. feedback sends the request object as the POST body and returns whatever
 * KimiNet2.apiPostEnqueue returns. kclass names BaseResponse as the reply type that the success
 * callback receives.
 */
object ProfileApiService {

    /**
     * 用户反馈
     */
    fun feedback(
        scope: CoroutineScope = getKimiScope(),
        request: FeedbackRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue<BaseResponse>(
        scope,
        "/api/user/feedback",
        Host.Kimi,
        body = request,
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )
}
