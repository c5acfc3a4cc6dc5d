/*
 * Forwards a KimiSuccessResponse of BaseResponse as is to the held callback when the suspending
 * invoke is called.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

private class BindUserHuaweiSuccessAdapter(private val receiver: (KimiSuccessResponse<BaseResponse>) -> Unit) {
    suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        receiver(response)
    }
}
