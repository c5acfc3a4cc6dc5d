package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.GetRagRefs
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Lets a plain callback be passed where a suspend callback is expected.
internal class RagRefsSuccessConverter(
    private val receiver: (KimiSuccessResponse<GetRagRefs.Resp>) -> Unit
) : suspend (KimiSuccessResponse<GetRagRefs.Resp>) -> Unit {
    /**
     * Calls the non-suspending receiver directly, so it runs on the invoking coroutine's context.
     */
    override suspend fun invoke(response: KimiSuccessResponse<GetRagRefs.Resp>) {
        receiver(response)
    }
}
