/*
 * Lets a plain callback act as the suspending failure handler for WeChat register-login requests.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

internal class WxRegisterLoginFailureAdapter(
    private val receiver: (KimiFailureResponse) -> Unit,
) : suspend (KimiFailureResponse) -> Unit {
    override suspend fun invoke(response: KimiFailureResponse) = receiver(response)
}
