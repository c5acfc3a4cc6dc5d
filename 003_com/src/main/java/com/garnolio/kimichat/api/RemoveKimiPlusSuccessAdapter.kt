package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Lets a plain success callback be used where a suspending one is expected.
internal class RemoveKimiPlusSuccessAdapter(val receiver: (KimiSuccessResponse<KimiPlusList>) -> Unit) {
    /**
     * Calls the callback directly on the calling coroutine, with no thread switch or suspension.
     */
    suspend operator fun invoke(response: KimiSuccessResponse<KimiPlusList>) = receiver(response)
}
