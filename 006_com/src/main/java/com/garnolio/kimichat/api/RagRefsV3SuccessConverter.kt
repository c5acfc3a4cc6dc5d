package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Lets a plain callback be passed where a suspend callback is expected.
internal class RagRefsV3SuccessConverter(
    private val receiver: (KimiSuccessResponse<GetRagRefsV3.Resp>) -> Unit
) : suspend (KimiSuccessResponse<GetRagRefsV3.Resp>) -> Unit {
    /**
     * Calls the plain receiver directly, running on whichever context invokes this.
     */
    override suspend fun invoke(response: KimiSuccessResponse<GetRagRefsV3.Resp>) {
        receiver(response)
    }
}
