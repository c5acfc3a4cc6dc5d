package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

// Adapts the plain callback to a suspending call.
internal class CancelChatFailureHandler(private val callback : (KimiFailureResponse) -> Unit) {
    /**
     * Exceptions from the callback propagate to the invoking coroutine.
     */
    public suspend operator fun invoke(response: KimiFailureResponse): Unit = callback(response)
}
