package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

// Adapts the plain callback to a suspending call.
internal class AppraiseChatFailureHandler(private val callback : (KimiFailureResponse) -> Unit) {
    /**
     * The failure callback runs directly in the caller's coroutine.
     */
    public suspend operator fun invoke(response: KimiFailureResponse): Unit = callback(response)
}
