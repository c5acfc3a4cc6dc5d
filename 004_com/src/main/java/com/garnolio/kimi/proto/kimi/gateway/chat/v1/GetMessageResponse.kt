/*
 * Holds an optional chat message, serialized under the key "message"; message never returns null
 * because it falls back to ChatMessage.default, so hasMessage is what tells a real message apart.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetMessageResponse(
    @SerialName("message") val _message: ChatMessage? = null,
) {
    val message: ChatMessage
        get() = _message ?: ChatMessage.default
    val hasMessage: Boolean
        get() = _message != null

    companion object {
        /**
         * Built once, so default returns the same instance on every access.
         */
        private val Default = GetMessageResponse()
        val default: GetMessageResponse
            get() = Default
    }
}
