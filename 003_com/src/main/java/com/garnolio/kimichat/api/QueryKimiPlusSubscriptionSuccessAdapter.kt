package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSubscription
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Lets a plain success callback be used where a suspending one is expected.
internal class QueryKimiPlusSubscriptionSuccessAdapter(val receiver: (KimiSuccessResponse<KimiPlusSubscription>) -> Unit) {
    /**
     * Calls the callback directly on the calling coroutine, with no thread switch or suspension.
     */
    suspend operator fun invoke(response: KimiSuccessResponse<KimiPlusSubscription>) = receiver(response)
}
