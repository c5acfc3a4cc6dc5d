package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

// Lets a plain callback be passed where a suspend callback is expected.
internal class RagRefsFailureConverter(
    private val receiver: (KimiFailureResponse) -> Unit
) : suspend (KimiFailureResponse) -> Unit {
    /**
     * Calls the receiver in place, in the caller's coroutine context, with nothing suspended.
     */
    override suspend fun invoke(response: KimiFailureResponse) {
        receiver(response)
    }
}
