package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

/**
 * Lets a plain failure callback stand in for a suspend function type.
 */
internal class LoginByWeChatFailureAdapter(
    private val receiver: (KimiFailureResponse) -> Unit
) : suspend (KimiFailureResponse) -> Unit {

    override suspend fun invoke(response: KimiFailureResponse) {
        // The response is passed straight to the plain callback.
        receiver(response)
    }
}
