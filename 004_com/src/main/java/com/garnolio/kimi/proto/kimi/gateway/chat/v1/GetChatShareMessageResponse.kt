/*
 * Wraps an optional chat message, serialized under the key message and null when absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetChatShareMessageResponse(
    @SerialName("message")
    val _message: ChatMessage? = null,
) {
    /**
     * Never null, because an absent message reads as ChatMessage.default.
     */
    val message: ChatMessage
        get() = _message ?: ChatMessage.default

    /**
     * Tells an absent message apart from a present default one, which message cannot do.
     */
    val hasMessage: Boolean
        get() = _message != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = GetChatShareMessageResponse()
        val Default: GetChatShareMessageResponse get() = default
    }
}
