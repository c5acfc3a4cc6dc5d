/*
 * Sends each KimiSuccessResponse of BaseResponse, unchanged, to the wrapped callback from a
 * suspending invoke operator.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

private class FeedbackSuccessAdapter(private val receiver: (KimiSuccessResponse<BaseResponse>) -> Unit) {
    suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        receiver(response)
    }
}
