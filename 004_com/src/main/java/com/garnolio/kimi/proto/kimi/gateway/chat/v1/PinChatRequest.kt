/*
 * Request body naming the chat to pin, serialized with the single key chatId.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class PinChatRequest(
    @SerialName("chatId")
    public val chatId: String = "",
) {
    public companion object {
        public val Default: PinChatRequest = PinChatRequest()
        /**
         * Exposed to Java as getDefaultInstance and returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: PinChatRequest get() = Default
    }
}
