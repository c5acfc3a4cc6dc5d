/*
 * Lets a plain callback act as the suspending success handler for WeChat register-login requests.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.WxRegisterLoginResp
import com.garnolio.kimichat.common.network.KimiSuccessResponse

internal class WxRegisterLoginSuccessAdapter(
    private val receiver: (KimiSuccessResponse<WxRegisterLoginResp>) -> Unit,
) : suspend (KimiSuccessResponse<WxRegisterLoginResp>) -> Unit {
    /**
     * The receiver gets the response object unchanged and runs directly in the calling coroutine.
     */
    override suspend fun invoke(response: KimiSuccessResponse<WxRegisterLoginResp>) = receiver(response)
}
