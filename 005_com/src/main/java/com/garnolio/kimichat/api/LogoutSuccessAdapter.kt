/*
 * Adapts a plain callback for successful BaseResponse results into a suspending function type, so
 * it can be used where a suspend handler is required.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

internal class LogoutSuccessAdapter(
    private val receiver: (KimiSuccessResponse<BaseResponse>) -> Unit
) : suspend (KimiSuccessResponse<BaseResponse>) -> Unit {

    override suspend fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        // Delegates to the plain callback with the response.
        receiver(response)
    }
}
