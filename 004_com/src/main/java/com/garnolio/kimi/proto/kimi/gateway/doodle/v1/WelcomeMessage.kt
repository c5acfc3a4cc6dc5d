/*
 * Immutable, serializable message that holds string-to-string entries under the key "messages". It
 * exposes map and count accessors and a shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class WelcomeMessage(
    @SerialName("messages")
    val messages: Map<String, String> = emptyMap(),
)
{
    val messagesMap: Map<String, String>
        get() = messages

    val messagesCount: Int
        get() = messages.size

    companion object {
        val Default: WelcomeMessage = WelcomeMessage()
        /**
         * Java callers see this as getDefaultInstance(), and it returns the single Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: WelcomeMessage get() = Default
    }
}
