/*
 * Delivers a KimiFailureResponse unchanged to the wrapped callback through a suspending invoke.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

private class FeedbackFailureAdapter(private val receiver: (KimiFailureResponse) -> Unit) {
    suspend operator fun invoke(response: KimiFailureResponse) {
        receiver(response)
    }
}
