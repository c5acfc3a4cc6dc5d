package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Adapts the plain callback to a suspending call.
internal class CancelChatSuccessHandler(private val callback : (KimiSuccessResponse<BaseResponse>) -> Unit) {
    /**
     * The cancel success callback runs in the invoking coroutine without any dispatch.
     */
    public suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>): Unit = callback(response)
}
