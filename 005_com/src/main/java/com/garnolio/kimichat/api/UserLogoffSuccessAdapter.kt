/*
 * Wraps a plain, non-suspending callback so it can be passed where a suspending logoff success
 * handler is expected.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

internal class UserLogoffSuccessAdapter(
    private val receiver: (KimiSuccessResponse<BaseResponse>) -> Unit,
) : suspend (KimiSuccessResponse<BaseResponse>) -> Unit {
    /**
     * The receiver runs directly in this coroutine.
     */
    override suspend fun invoke(response: KimiSuccessResponse<BaseResponse>) = receiver(response)
}
