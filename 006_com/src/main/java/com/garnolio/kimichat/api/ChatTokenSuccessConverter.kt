package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatTokenSize
import com.garnolio.kimichat.common.network.KimiSuccessResponse

// Lets a plain callback be passed where a suspend callback is expected.
internal class ChatTokenSuccessConverter(
    private val receiver: (KimiSuccessResponse<ChatTokenSize.Response>) -> Unit
) : suspend (KimiSuccessResponse<ChatTokenSize.Response>) -> Unit {
    /**
     * The plain receiver is called directly, so it runs on whatever coroutine context invokes
     * this.
     */
    override suspend fun invoke(response: KimiSuccessResponse<ChatTokenSize.Response>) {
        receiver(response)
    }
}
