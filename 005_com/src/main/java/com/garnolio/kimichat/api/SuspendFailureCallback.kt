package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

// Adapts a plain failure callback so it can be used where a suspend function is expected
internal class SuspendFailureCallback(private val receiver: (KimiFailureResponse) -> Unit) {
    /**
     * The suspend modifier only matches the expected signature; the receiver runs synchronously
     * and never suspends.
     */
    suspend operator fun invoke(response: KimiFailureResponse) {
        // Anything the receiver throws reaches the suspending caller unchanged.
        receiver(response)
    }
}
