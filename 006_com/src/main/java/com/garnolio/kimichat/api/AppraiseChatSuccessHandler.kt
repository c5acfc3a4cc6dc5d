package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Adapts the plain callback to a suspending call.
internal class AppraiseChatSuccessHandler(private val callback : (KimiSuccessResponse<BaseResponse>) -> Unit) {
    /**
     * The success callback runs on whatever coroutine invokes this; it does not switch threads.
     */
    public suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>): Unit = callback(response)
}
