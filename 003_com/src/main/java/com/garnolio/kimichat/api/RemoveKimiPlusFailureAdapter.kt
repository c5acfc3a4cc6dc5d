package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

// Lets a plain failure callback be used where a suspending one is expected.
internal class RemoveKimiPlusFailureAdapter(val receiver: (KimiFailureResponse) -> Unit) {
    /**
     * Forwards the failure unchanged; the callback runs on the calling coroutine.
     */
    suspend operator fun invoke(response: KimiFailureResponse) = receiver(response)
}
